package com.example.fullaccess;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

// Muestra la foto de evidencia recibida en el extra "imageUriEvidence".
public class Gallery_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Uri imageUriEvidence = getIntent().getParcelableExtra("imageUriEvidence");
        ImageView picture = findViewById(R.id.picture);
        picture.setImageURI(imageUriEvidence);
    }
}
