/*
 * Records people entering or leaving a site. It fills an identity form from a PDF417 barcode scan
 * or from OCR on a cropped camera photo, and requires a camera photo as evidence. The entry is
 * saved to a local table as PENDIENTE, then sent to the server when a network is up. Camera,
 * cropper and scanner results all come back through onActivityResult; the request code, plus the
 * scanPDF417 flag for the scanner, decides which branch handles them. After the server accepts the
 * row, the local row is marked ENVIADO with the server key and the evidence photo is uploaded.
 */
package com.example.fullaccess;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.fullaccess.db.DbMovimientos;
import com.example.fullaccess.db.DbSessions;
import com.example.fullaccess.fx.XDate;
import com.example.fullaccess.httpRequests.HttpRequests;
import com.example.fullaccess.network.NetInfo;
import com.example.fullaccess.stringExtractor.StringExtractor;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one access record; it keeps the form views, the chosen type and movement, and the
 * MediaStore URIs of the pending photos between the user's actions and the activity results.
 */
public class Ingresar_Activity extends AppCompatActivity {

    /**
     * Layout wrappers are looked up first, and each inner edit text is then found inside its own
     * wrapper.
     */
    private TextInputLayout txtIdentificacion;
    private TextInputEditText txtIdentificacionEditText;

    private TextInputLayout txtNombre;
    private TextInputEditText txtNombreEditText;

    private TextInputLayout txtObservacion;
    private TextInputEditText txtObservacionEditText;

    /**
     * Each text is set only by its item-click listener, so it stays null until the user picks an
     * entry; SaveDataOffline rejects the record while either one is empty.
     */
    AutoCompleteTextView tipoIdAutoCompleteTextView;
    String tipoIdSelected;
    AutoCompleteTextView movimientoAutoCompleteTextView;
    String movimientoSelected;

    /**
     * Camera icon: tapping it starts the evidence capture or shows the photo already taken; it
     * turns yellow after a capture and gray again when the form is cleared.
     */
    ImageView pictureTaken;
    ArrayAdapter<String> adapterItems;
    Button btn_scan;
    /**
     * Content URI of the OCR photo, set by createImage before the camera starts and read when the
     * crop step begins.
     */
    Uri imageUri;
    /**
     * Set by createImage before the camera opens, not after it returns; it is reset on cancel or
     * clear, and its being non-null is what counts as having evidence.
     */
    Uri imageUriEvidence;
    /**
     * Display name given to the evidence photo; it is stored in the local row and sent as the
     * upload filename.
     */
    String filenameEvidence;
    /**
     * The switch in the scan button matches these exact strings, so renaming an entry here also
     * needs the matching case changed.
     */
    String[] items = {"Cédula Anterior", "Cédula Digital", "Pasaporte"};
    String[] movimientos = {"Entrada", "Salida"};

    /**
     * Helpers built once in onCreate; SaveDataOffline uses them to check connectivity, post the
     * record and stamp its time.
     */
    NetInfo netInfo;
    HttpRequests httpRequests;
    XDate xdate;

    /**
     * Filled by slicing the PDF417 text at fixed offsets, then copied into the form.
     */
    String idNumber, firstName, middleName, lastName, secondLastName;
    /**
     * Request code for the OCR photo; it also tells createImage to store the URI in imageUri.
     */
    private static final int CAMERA = 1000;
    /**
     * Zero serves as the request code for the evidence capture and as the createImage flag that
     * routes the new URI into imageUriEvidence.
     */
    private static final int TAKE_PICTURE_EVIDENCE = 0;
    /**
     * Opened in onCreate; it supplies the username used in file names and rows, and the token for
     * the insert request.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Shown while a save or upload runs, and hidden on every path that ends one.
     */
    RelativeLayout progressBar;

    /**
     * Binds the views and wires the dropdowns, the scan button and the evidence icon. The helpers
     * and preferences are created first because later handlers read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingresar);

        xdate = new XDate();
        netInfo = new NetInfo(this);
        httpRequests = new HttpRequests(this);

        // Must be set before any handler runs, since createImage and SaveDataOffline read the
        // username from it.
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        Toolbar m_toolbar = findViewById(R.id.m_toolbar);
        setSupportActionBar(m_toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar above.
        getSupportActionBar().setSubtitle("Entrada de personal a obra");


        progressBar = findViewById(R.id.progress_bar_parent);
        // The empty click listener makes the overlay swallow taps, so views underneath it do not
        // react.
        View progressBarOverlay = findViewById(R.id.overlay_view);
        progressBarOverlay.setVisibility(View.VISIBLE);
        progressBarOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        txtIdentificacion = findViewById(R.id.txtIdentificacion);
        txtIdentificacionEditText = txtIdentificacion.findViewById(R.id.txtIdentificacionEditText);
        txtNombre = findViewById(R.id.txtNombre);
        txtNombreEditText = txtNombre.findViewById(R.id.txtNombreEditText);
        txtObservacion = findViewById(R.id.txtObservacion);
        txtObservacionEditText = txtObservacion.findViewById(R.id.txtObservacionEditText);
        pictureTaken = findViewById(R.id.pictureTaken);
        btn_scan = findViewById(R.id.btn_scan);

        //ConfiguracionSpinner - Tipos de identificación
        tipoIdAutoCompleteTextView = findViewById(R.id.tipoIdAutoCompleteTextView);
        // The same adapter field is reused; the movement dropdown later replaces it with its own
        // adapter.
        adapterItems = new ArrayAdapter<String>(this, R.layout.list_item, items);
        tipoIdAutoCompleteTextView.setAdapter(adapterItems);
        // Choosing a type clears the identity, name and note fields, so data read under one type
        // is not kept under another.
        tipoIdAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                Toast.makeText(Ingresar_Activity.this, "Item: " + item, Toast.LENGTH_SHORT).show();
                tipoIdSelected = item;
                txtIdentificacionEditText.setText("");
                txtNombreEditText.setText("");
                txtObservacionEditText.setText("");
            }
        });

        //ConfiguracionSpinner - Movimientos de escaner
        movimientoAutoCompleteTextView = findViewById(R.id.movimientodAutoCompleteTextView);
        adapterItems = new ArrayAdapter<String>(this, R.layout.list_item, movimientos);
        movimientoAutoCompleteTextView.setAdapter(adapterItems);
        // Changing the movement also clears the form, just as changing the type does.
        movimientoAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                Toast.makeText(Ingresar_Activity.this, "Item: " + item, Toast.LENGTH_SHORT).show();
                movimientoSelected = item;
                txtIdentificacionEditText.setText("");
                txtNombreEditText.setText("");
                txtObservacionEditText.setText("");
            }
        });

        //Eventos para escáner
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "Cédula Anterior" (barcode) and "Cédula Digital" (OCR) start a scan;
                // "Pasaporte" falls into the default branch and only shows a toast.
                if (tipoIdSelected != null){//Si ha seleccionado un tipo de identificación.
                    switch (tipoIdSelected){
                        case "Cédula Anterior":
                          OpenScanPDF417();
                        break;
                        case "Cédula Digital":
                            OpenScanOCR();
                        break;
                        default:
                        Toast.makeText(Ingresar_Activity.this, "El tipo de identificación "+tipoIdSelected+" no tiene proceso aún.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                else{
                    Toast.makeText(Ingresar_Activity.this, "Falta Tipo de Identificación", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pictureTaken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no evidence yet, a MediaStore row is made and the camera writes into it;
                // with evidence already taken, the gallery screen opens with that URI.
                if (imageUriEvidence == null){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imagePath = createImage("fullAccess/EVIDENCE/",TAKE_PICTURE_EVIDENCE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);

                    startActivityForResult(intent, TAKE_PICTURE_EVIDENCE);
                }
                else{
                    Intent intent = new Intent(Ingresar_Activity.this, Gallery_Activity.class);
                    intent.putExtra("imageUriEvidence", imageUriEvidence);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Handles three flows on one path. The evidence result updates the icon, or resets the URI on
     * cancel. The OCR photo goes to the cropper, and the crop result is read by the text
     * recognizer. The scanner result is sliced into form fields. The checks are separate ifs
     * rather than else-ifs, so one result can reach more than one block.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gets the text of every recognized block, each one prefixed with a space.
        String stringImageText = "";

        // On cancel the URI was already set by createImage, so it is cleared here; otherwise a tap
        // on the icon would open the gallery for a photo that does not exist.
        if (requestCode == TAKE_PICTURE_EVIDENCE) {//EVIDENCE
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, R.string.imageCapturedSuccessfully, Toast.LENGTH_SHORT).show();

                try {
                    Drawable icon = getResources().getDrawable(R.drawable.ic_photo);
                    int color = getResources().getColor(R.color.ic_photo_color_yellow);
                    icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    // A yellow tinted icon is the only visible sign that evidence was captured.
                    pictureTaken.setImageDrawable(icon);
                }
                catch (Exception ex){
                    Log.e("EXCEPTION", String.valueOf(ex));
                }
            }
            else if(resultCode==RESULT_CANCELED){//Cancelado por el usuario.
                // The empty name is what gets saved if the form is submitted afterwards; the null
                // URI check in SaveDataOffline blocks that first.
                imageUriEvidence = null;
                filenameEvidence = "";
                Toast.makeText(this, R.string.imageCaptureCanceled, Toast.LENGTH_SHORT).show();
            }

        }
        if (requestCode == CAMERA) {//OCR
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, R.string.imageCapturedSuccessfully, Toast.LENGTH_SHORT).show();

                try {
                    // The crop output goes to a file in the app cache with a random name, for
                    // example "<uuid>.jpg", so repeated scans do not overwrite each other.
                    String destinationUri = new StringBuilder(UUID.randomUUID().toString()).append(".jpg").toString();
                    UCrop.Options options = new UCrop.Options();
                    // The 16:4 ratio gives a wide strip, and results are capped at 2000x2000
                    // pixels.
                    UCrop.of(imageUri, Uri.fromFile(new File(getCacheDir(), destinationUri)))
                            .withOptions(options)
                            .withAspectRatio(16, 4)
                            .withMaxResultSize(2000,2000)
                            .start(this);
                }
                catch (Exception ex){
                    Log.e("EXCEPTION", String.valueOf(ex));
                }
            }
        }

        //WARNING. UCROP OCR
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // UCrop.getOutput reads the cropped file URI from the result intent; the bitmap is
            // then run through the vision TextRecognizer.
            Uri resultUri = UCrop.getOutput(data);
            try {
                Bitmap bitmap = getBitmapFromUri(resultUri);
                final TextRecognizer textRecognizer = new TextRecognizer.Builder(this).build();
                Frame frameImage = new Frame.Builder()
                        .setBitmap(bitmap).build();

                SparseArray<TextBlock> textBlockSparseArray = textRecognizer.detect(frameImage);
                // The recognizer is released right after its one detect call; a new one is built
                // for each crop.
                textRecognizer.release();
                // The sparse array is walked by index with keyAt, so blocks come out in key order.
                // For example, blocks "A" and "B" give " A B".
                for (int i = 0; i < textBlockSparseArray.size(); i++) {
                    TextBlock textBlock = textBlockSparseArray.get(textBlockSparseArray.keyAt(i));
                    stringImageText += " " + textBlock.getValue();
                }

                Log.i("OCRTEXT", stringImageText);
                // Each returned row is read at indices 0 to 4, so every array must hold at least
                // five entries.
                List<String[]> resultadoArray =
                        StringExtractor.extractStrings(stringImageText,this);

                // Each pass overwrites the two fields, so the last row wins; an empty list leaves
                // the form as it was.
                for (String[] resultado: resultadoArray) {
                    Log.i("VALORES",resultado[0]);
                    Log.i("VALORES",resultado[1]);
                    Log.i("VALORES",resultado[2]);
                    Log.i("VALORES",resultado[3]);
                    Log.i("VALORES",resultado[4]);
                    txtIdentificacionEditText.setText(resultado[0]);
                    // The name is built from indices 2, 1, 4 and 3, in that order, with single
                    // spaces between them.
                    txtNombreEditText.setText(resultado[2]+" "+resultado[1]+ " " + resultado[4] + " " + resultado[3]);
                }

            } catch (IOException e) {
                // A failure to read the cropped image is rethrown unchecked instead of being shown
                // to the user.
                throw new RuntimeException(e);
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR) {
            // This branch tests only the result code, not the request code.
            final Throwable cropError = UCrop.getError(data);
            Toast.makeText(this, String.valueOf(cropError), Toast.LENGTH_SHORT).show();
        }

        //Result PDF417
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // The flag makes sure only a scan started by OpenScanPDF417 is parsed; it is cleared at
        // once so a later result is not taken for a scan.
        if (result != null && scanPDF417) {
            scanPDF417 = false;
            // Null contents means the scanner closed without reading a code.
            if (result.getContents() == null) {
                Toast.makeText(this, R.string.scannerCanceled, Toast.LENGTH_LONG).show();
            } else {
                Log.i("Msg@scanner", result.getFormatName());
                Log.i("Msg@scanner", result.getContents());
                // Content under 150 characters, or any other format, is logged and ignored; the
                // form is left as it was.
                if (result.getFormatName().equals("PDF_417") && result.getContents().length() >= 150) {
                    // Fixed slices: 48–57 (10 chars) id, 58–79 last name, 81–103 second last name,
                    // 104–126 first name and 127–149 middle name. Character 80 is not used.
                    idNumber = result.getContents().substring(48, 58);
                    lastName = result.getContents().substring(58, 80);
                    secondLastName = result.getContents().substring(81, 104);
                    firstName = result.getContents().substring(104, 127);
                    middleName = result.getContents().substring(127, 150);
                    Toast.makeText(this, R.string.scannerSuccesful, Toast.LENGTH_LONG).show();
                    txtIdentificacionEditText.setText(idNumber);
                    // The name shows first name, middle name, last name, second last name; padding
                    // inside the slices is kept as is.
                    txtNombreEditText.setText(firstName+" "+middleName+" "+lastName+ " " + secondLastName);
                }
            }
        } else {
            // Results that the scanner branch does not consume are passed to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for the four handled items and passes anything else to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.opcClose:
                CloseSesion();
                break;
            case R.id.opcCamera:
                TakePictureEvidence();
                break;
            case R.id.opcMovimientos:
                Intent intent = new Intent(this, Movimientos_Activity.class);
                startActivity(intent);
                break;
            case R.id.opcSave:
                try {
                    // A JSONException from building the request body is rethrown unchecked.
                    SaveDataOffline();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Same capture as tapping the icon with no evidence, except it always makes a new photo; the
     * earlier evidence URI and name are replaced.
     */
    private void TakePictureEvidence() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imagePath = createImage("fullAccess/EVIDENCE/", TAKE_PICTURE_EVIDENCE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);

        startActivityForResult(intent, TAKE_PICTURE_EVIDENCE);
    }

    /**
     * Deletes the stored session, opens the login screen and finishes this activity, so Back does
     * not return here.
     */
    private void CloseSesion() {
        DbSessions dbSessions = new DbSessions(this);
        dbSessions.deleteSession();
        Intent intent = new Intent(this, Login_Activity.class);
        startActivity(intent);
        finish();
    }

    //Atributos para PDF417 SCANNER
    boolean scanPDF417 = false;
    /**
     * Raises scanPDF417 before launching, because onActivityResult uses it to tell its own scan
     * apart from other results.
     */
    public void OpenScanPDF417() {
        scanPDF417 = true;

        IntentIntegrator integrator = new IntentIntegrator(this);
        // All barcode formats are accepted here; the PDF_417 check comes later, in
        // onActivityResult.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("Lector QR");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        integrator.setOrientationLocked(true);
        integrator.initiateScan();

    }

    //Para captura de imagen para OCR
    public void OpenScanOCR(){
        // The MediaStore row is created first, so the camera writes the full photo to imageUri and
        // onActivityResult can hand it to the cropper.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imagePath = createImage("fullAccess/OCR/",CAMERA);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);

        startActivityForResult(intent, CAMERA);
    }

    //Para crear imagenes
    private Uri createImage(String directory, int targetPicture) {
        // Inserts an empty image row into shared storage under Pictures/<directory> and returns
        // its URI for the camera to write to. As a side effect it stores the URI, and for evidence
        // also the file name, in the fields named by targetPicture.
        ContentResolver resolver = getContentResolver();
        Uri uri;
        // From Android Q on, the primary external volume is named explicitly; older releases use
        // the fixed external images URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        String mov_usu_id = sharedPreferences.getString("username", "");
        // Name is username plus current milliseconds; for example username "u1" at 123 ms gives
        // "u1_123.jpg".
        String imgName = mov_usu_id + "_" + String.valueOf(System.currentTimeMillis());

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imgName + ".jpg");
        // Android Q and later place the file with RELATIVE_PATH; earlier releases need an absolute
        // file path in the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + directory);
        }
        else {
            contentValues.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + directory), imgName + ".jpg").getAbsolutePath());
        }

        final Uri finalUri = resolver.insert(uri, contentValues);

        // Any value other than TAKE_PICTURE_EVIDENCE (0) is treated as OCR.
        if (targetPicture == TAKE_PICTURE_EVIDENCE){
            imageUriEvidence = finalUri;
            filenameEvidence = imgName + ".jpg";
        }
        else{//OCR
            imageUri = finalUri;
        }

        return finalUri;
    }

    /**
     * Opens the URI read-only through the content resolver, decodes it and closes the descriptor.
     * BitmapFactory gives null when the bytes cannot be decoded, which UploadImage checks for.
     */
    public Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }



    /**
     * Reads the DATA column of the first row the URI returns; it assumes the cursor is non-null
     * and has at least one row.
     */
    public String getRealPathFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(column_index);
        cursor.close();
        return filePath;
    }

    /**
     * Checks the form, inserts it locally as PENDIENTE and, when a network is up, posts it with
     * the local key. If the server accepts it, the row is marked ENVIADO with the server key and
     * the photo is uploaded. A failed post keeps the local row and moves to the movements list.
     */
    public void SaveDataOffline() throws JSONException {
        DbMovimientos dbMovimientos = new DbMovimientos(this);
        // Read here only to log the table's contents before the insert.
        JSONArray data = dbMovimientos.getData();
        Log.i("GETDATA","data:"+data);

        String mov_usu_id = sharedPreferences.getString("username", "");
        String mov_tipoId = tipoIdSelected;
        String mov_movimiento = movimientoSelected;
        String mov_id = txtIdentificacionEditText.getText().toString();
        String mov_nombre = txtNombreEditText.getText().toString();
        String mov_observacion = txtObservacionEditText.getText().toString();
        String mov_fotos = filenameEvidence;
        String mov_estado = "PENDIENTE";
        // One timestamp is used for both the local row and the posted body, so the two copies
        // match.
        String mov_timestamp = xdate.now();

        //Aquí insertar en la base de datos local y luego si hay internet sincronizar.
        if (TextUtils.isEmpty(mov_tipoId) || TextUtils.isEmpty(mov_movimiento) || TextUtils.isEmpty(mov_id) || TextUtils.isEmpty(mov_nombre)) {
            // Type, movement, id and name are required; the observation can be empty.
            Toast.makeText(this, R.string.emptyFields, Toast.LENGTH_SHORT).show();
            return;
        }

        //Capturar evidencia.
        if (imageUriEvidence == null) {
            // Evidence is checked after the fields, so the form toast is shown first when both are
            // missing.
            Toast.makeText(this, R.string.pictureEvidenceEmpty, Toast.LENGTH_SHORT).show();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // The leading 0 and the PENDIENTE state go into the local row first; the row exists even
        // if sending later fails.
        long idResult = dbMovimientos.insertMovimientos(0, mov_usu_id, mov_tipoId, mov_movimiento, mov_id, mov_nombre, mov_observacion, mov_fotos, mov_estado, mov_timestamp);
        // Only a positive row id counts as a successful insert; otherwise the progress bar is
        // hidden with no message.
        if (idResult > 0) {

            //Validar internet.
            if (netInfo.isNetworkConnected()) {
                JSONObject jsonBody = new JSONObject();
                // The local row id is sent as mov_pk so the reply can be matched back to the same
                // local row when it is updated.
                jsonBody.put("mov_pk", idResult);//Este dato es muy importante para efectos de actualizar los registros.
                jsonBody.put("mov_usu_id", mov_usu_id);
                jsonBody.put("mov_tipoId", mov_tipoId);
                jsonBody.put("mov_movimiento", mov_movimiento);
                jsonBody.put("mov_id", mov_id);
                jsonBody.put("mov_nombre", mov_nombre);
                jsonBody.put("mov_observacion", mov_observacion);
                jsonBody.put("mov_fotos", mov_fotos);
                // The body already claims ENVIADO, while the local row stays PENDIENTE until the
                // server accepts it.
                jsonBody.put("mov_estado", "ENVIADO");
                jsonBody.put("mov_timestamp", mov_timestamp);


                // An empty token is sent when none is stored; a 401 reply then ends the session.
                String token = sharedPreferences.getString("HTTP_TOKEN", "");
                try {
                    httpRequests.POST(jsonBody, "/data/MOVIMIENTOS/INSERT",token, new HttpCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            Log.i("jsonObject", String.valueOf(jsonObject));
                            progressBar.setVisibility(View.GONE);

                            // An empty reply object is treated as no answer from the server; the
                            // local row stays PENDIENTE and the form is kept.
                            if (jsonObject.length() == 0) {
                                Log.i("ERROR", "No hay datos");
                                Toast.makeText(Ingresar_Activity.this, "El servidor no responde o conexión intermitente", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            try {
                                String result = jsonObject.getString("result");
                                int code = jsonObject.getInt("code");

                                // A 401 error ends the session at once and goes back to login.
                                if (result.equals("error") && code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                    Toast.makeText(Ingresar_Activity.this, "Su sesión ha expirado.", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                    CloseSesion();
                                    return;
                                }
                                // Other error replies go through onError, which clears the form
                                // and opens the movements list.
                                if (result.equals("error")) {
                                    onError(jsonObject.optString("message"));
                                    return;
                                }
                            } catch (JSONException e) {
                                onError(String.valueOf(e));
                                return;
                            }

                            try {
                                // Read back from the request body, so the update targets the row
                                // inserted above; the server's pk is stored beside it.
                                int mov_pk = jsonBody.getInt("mov_pk");
                                String mov_estado = "ENVIADO";
                                int pk_server = jsonObject.getInt("pk");

                                dbMovimientos.updateMovimientos(mov_pk, mov_estado, pk_server);
                                // The re-read result is not used.
                                dbMovimientos.getData();

                                //UploadImage.
                                UploadImage();

                            } catch (JSONException e) {
                                onError(String.valueOf(e));
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // Reached when the post fails or a reply cannot be used; the row stays
                            // PENDIENTE for a later sync.
                            progressBar.setVisibility(View.GONE);
                            Log.i("POST.onError: message: ", String.valueOf(message));
                            Toast.makeText(Ingresar_Activity.this, "Parece que no hay conexión a Internet. Datos guardados localmente", Toast.LENGTH_LONG).show();
                            ClearFormulario();
                            //Mostrar la ventana de Movimientos.
                            Intent intent = new Intent(Ingresar_Activity.this, Movimientos_Activity.class);
                            startActivity(intent);
                        }
                    });
                }catch (Error error) {
                    // Only a java.lang.Error thrown while starting the post is caught here;
                    // failures of the request itself come in through onError.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "Error de Conexión", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                // Offline path: the form is cleared at once and the row waits as PENDIENTE.
                progressBar.setVisibility(View.GONE);
                ClearFormulario();
                Toast.makeText(this, "Atención. El registro queda pendiente de envío al servidor", Toast.LENGTH_SHORT).show();
            }

        }
        else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the text fields and the evidence state and turns the icon gray; the chosen type and
     * movement stay, so the next entry reuses them.
     */
    public void ClearFormulario() {
        txtIdentificacionEditText.setText("");
        txtNombreEditText.setText("");
        txtObservacionEditText.setText("");

        // Setting the URI back to null is what makes the next save ask for new evidence.
        imageUriEvidence = null;
        filenameEvidence = "";

        Drawable icon = getResources().getDrawable(R.drawable.ic_photo);
        int color = getResources().getColor(R.color.ic_photo_color_gray);
        icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        pictureTaken.setImageDrawable(icon);
    }

    /**
     * Re-encodes the evidence photo as JPEG and sends it as Base64 form fields with its EXIF
     * orientation in a header. A new request queue is made for each call and stopped on every
     * ending path.
     */
    public void UploadImage(){
        progressBar.setVisibility(View.VISIBLE);

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap bitmap = null;
        try {
            // If the photo cannot be read, the upload is dropped and the form is kept; the local
            // row is already ENVIADO by then.
            bitmap = getBitmapFromUri(imageUriEvidence);
        } catch (IOException e) {
            progressBar.setVisibility(View.GONE);
            queue.stop();
            Toast.makeText(this, String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
            return;
        }

        if (bitmap !=null){
            // Quality 35 on a 0–100 scale trades detail for a smaller request body.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 35, byteArrayOutputStream);//Reducción de calidad a 35%.
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output; they travel inside the form
            // value.
            String base64Image = Base64.encodeToString(bytes, Base64.DEFAULT);

            // The bitmap re-encoded above carries no EXIF data, so the original orientation is
            // read from the source URI and sent separately.
            int orientation = getOrientationFromExif(this, imageUriEvidence);
            String url = getString(R.string.server_url) + "/upload/upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    queue.stop();
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        String filename = jsonObject.getString("filename");

                        // The form is cleared only after a successful upload; a failure reply
                        // keeps it and shows the server message with the raw response.
                        if (result.equals("success")) {
                            Toast.makeText(Ingresar_Activity.this, message, Toast.LENGTH_SHORT).show();
                            ClearFormulario();
                        } else {
                            Log.d("ERROR:", response);
                            Toast.makeText(Ingresar_Activity.this, message + response, Toast.LENGTH_SHORT).show();
                        }

                        progressBar.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(Ingresar_Activity.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    Log.d("ERROR:", String.valueOf(error.getLocalizedMessage()));
                    Toast.makeText(Ingresar_Activity.this, String.valueOf(error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The orientation goes as its integer tag value; an unreadable file gives
                    // ORIENTATION_UNDEFINED (0).
                    headers.put("X-Image-Orientation", String.valueOf(orientation));

                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Sent form-encoded: the Base64 image plus the evidence file name that was
                    // also stored in the local row.
                    Map<String, String> paramV = new HashMap<>();
                    paramV.put("image", base64Image);
                    paramV.put("filename", filenameEvidence);

                    return paramV;
                }
            };

            queue.add(stringRequest);
        }
        else {
            progressBar.setVisibility(View.GONE);
            queue.stop();
        }
    }

    /**
     * Opens a stream on the URI and reads the EXIF orientation tag. It returns
     * ORIENTATION_UNDEFINED when the stream is null, the tag is missing or reading fails, and the
     * stream is always closed in finally.
     */
    public int getOrientationFromExif(Context context, Uri imageUri) {
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        InputStream inputStream = null;

        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);
            if (inputStream != null) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.i("ORIENTATION", String.valueOf(orientation));
        return orientation;
    }

    /**
     * Callback for HttpRequests.POST: onSuccess gets the parsed reply object, and onError gets a
     * message string; SaveDataOffline also calls onError itself when a reply reports an error.
     */
    public interface HttpCallback {
        void onSuccess(JSONObject response);
        void onError(String message);
    }

}
