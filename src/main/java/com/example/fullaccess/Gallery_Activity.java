/*
 * Opens the content URI passed in the intent extra through the content resolver, decodes the whole
 * stream into one bitmap and puts it in the picture view. The stream is closed by
 * try-with-resources, and a read failure is only logged, which leaves the view without an image.
 */
package com.example.fullaccess;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

// Muestra la foto de evidencia recibida en el extra "imageUriEvidence".
public class Gallery_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Uri imageUriEvidence = getIntent().getParcelableExtra("imageUriEvidence");
        ImageView picture = findViewById(R.id.picture);
        try (InputStream inputStream = getContentResolver().openInputStream(imageUriEvidence)) {
            // BitmapFactory returns null for data it cannot decode, which leaves the view empty
            // rather than throwing.
            picture.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            Log.e("EXCEPTION", String.valueOf(e));
        }
    }
}
