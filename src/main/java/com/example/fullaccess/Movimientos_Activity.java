/*
 * Lists the movement records stored on the device, filters them by state from the options menu,
 * and sends one to the server on a long press. ShowItems reads the rows from DbMovimientos and
 * keeps those that match through ApplyFilter. It then binds them to the list and installs the
 * long-press handler, which hands the chosen row to SendItem. A success answer marks the row
 * ENVIADO with the server key, redraws the list under lastFilter and calls UploadImage for the
 * row's photo file. A 401 error answer, or the close option, deletes the session and returns to
 * the login screen.
 */
package com.example.fullaccess;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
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
import com.example.fullaccess.databinding.ActivityMovimientosBinding;
import com.example.fullaccess.db.DbMovimientos;
import com.example.fullaccess.db.DbSessions;
import com.example.fullaccess.httpRequests.HttpRequests;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movimientos_Activity extends AppCompatActivity {

    ActivityMovimientosBinding binding;
    DbMovimientos dbMovimientos;
    private SharedPreferences sharedPreferences;
    HttpRequests httpRequests;
    String lastFilter = "TODOS";
    /**
     * Progress layout shown while a send or an upload runs and hidden when either one finishes.
     */
    RelativeLayout progressBar;
    String filenameEvidence;
    /**
     * Set by UploadImage to the file URI of the photo being sent, then read for both the bitmap
     * and the EXIF orientation.
     */
    Uri imageUriEvidence;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMovimientosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar m_toolbar = findViewById(R.id.m_toolbar);
        setSupportActionBar(m_toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle("Listado de Movimientos");
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progress_bar_parent);
        View overlayView = findViewById(R.id.overlay_view);
        overlayView.setVisibility(View.VISIBLE);
        // Consume los toques para bloquear la interfaz bajo el overlay
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Holds the HTTP_TOKEN that SendItem attaches to each POST.
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        httpRequests = new HttpRequests(this);


        ShowItems(lastFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_movimientos, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        // Each filter option stores its value in lastFilter before drawing, so the refresh after a
        // send keeps the view the user picked.
        switch (id){
            case R.id.opcTodos:
                lastFilter = "TODOS";
                ShowItems("TODOS");
                break;
            case R.id.opcPending:
                lastFilter = "PENDIENTE";
                ShowItems("PENDIENTE");
                break;
            case R.id.opcEnviados:
                lastFilter = "ENVIADO";
                ShowItems("ENVIADO");
                break;
            case R.id.opcClose:
                CloseSesion();
                break;
            // Ids not handled here go to the superclass and its result is returned; the handled
            // ones return true.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public JSONArray ApplyFilter(JSONArray jsonArray, String filter){
        JSONArray newJsonArray = new JSONArray();

        for (int i = 0; i < jsonArray.length(); i++){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("mov_estado").equals(filter) || filter.equals("TODOS") ){
                    newJsonArray.put(jsonObject);
                    Log.i("***",String.valueOf(jsonObject));
                }
            } catch (Error error){

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        return newJsonArray;
    }

    public void ShowItems(String filter){
        //BD Local Movimientos
        dbMovimientos = new DbMovimientos(this);

        JSONArray allItems = ApplyFilter(dbMovimientos.getData(), filter);

        ArrayList<Movimiento> movimientos = new ArrayList<>();

        for (int i = 0; i < allItems.length(); i++) {
            try {
                JSONObject jsonObject = allItems.getJSONObject(i);

                // This repeats ApplyFilter's test on rows that already passed it, so every row
                // reaches the constructor.
                if (jsonObject.getString("mov_estado").equals(filter) || filter.equals("TODOS") ){
                    // Every listed key must be present, and mov_pk and pk_server must be numeric,
                    // otherwise the JSONException ends as a RuntimeException and the list is not
                    // drawn.
                    Movimiento movementItem = new Movimiento(
                            jsonObject.getInt("mov_pk"),
                            jsonObject.getString("mov_usu_id"),
                            jsonObject.getString("mov_tipoId"),
                            jsonObject.getString("mov_movimiento"),
                            jsonObject.getString("mov_id"),
                            jsonObject.getString("mov_nombre"),
                            jsonObject.getString("mov_observacion"),
                            jsonObject.getString("mov_fotos"),
                            jsonObject.getString("mov_estado"),
                            jsonObject.getString("mov_timestamp"),
                            jsonObject.getInt("pk_server")
                    );
                    movimientos.add(movementItem);
                    Log.i(">>>", String.valueOf(jsonObject));
                }

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        // A fresh adapter replaces the one from any earlier call, so the list shows the current
        // database state.
        ListAdapter listAdapter = new ListAdapter(Movimientos_Activity.this, movimientos);
        binding.listview.setAdapter(listAdapter);

        binding.listview.setClickable(true);
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A short tap only logs, and sending needs the long press below.
                Log.d("TAG", "onItemClick: ");
            }
        });
        binding.listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Re-reads and re-filters with the same filter this ShowItems call received. The
                // position then points at the same row the list shows, provided getData returns
                // the rows in the same order.
                dbMovimientos = new DbMovimientos(Movimientos_Activity.this);
                JSONArray allItems = ApplyFilter(dbMovimientos.getData(), filter);

                try {
                    Log.i("@@",String.valueOf(allItems.getJSONObject(position)));
                    // The stored row object itself becomes the POST body, with no fields added or
                    // removed.
                    SendItem(allItems.getJSONObject(position));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Deletes the stored session and opens the login screen, then finishes this activity so it
     * leaves the back stack.
     */
    private void CloseSesion(){
        DbSessions dbSessions = new DbSessions(this);
        dbSessions.deleteSession();

        Intent intent = new Intent(Movimientos_Activity.this, Login_Activity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts the local row exactly as stored. The callback has four outcomes. An empty response
     * means no answer from the server. An "error" result with code 401 ends the session. Any other
     * "error" result, or an answer without its fields, leaves the row as it was. Anything else
     * marks the row ENVIADO, refreshes the list and starts the photo upload.
     */
    private void SendItem(JSONObject jsonBody){
        progressBar.setVisibility(View.VISIBLE);
        // Token de autorización para la solicitud POST
        String httpToken = sharedPreferences.getString("HTTP_TOKEN", "");

        Log.i("SENDITEM: ",String.valueOf(jsonBody));
        try {
            // The callback runs when the request completes, and the body goes to the
            // "/data/MOVIMIENTOS/INSERT" path.
            httpRequests.POST(jsonBody, "/data/MOVIMIENTOS/INSERT", httpToken, new Ingresar_Activity.HttpCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    Log.i("::jsonObject::",String.valueOf(jsonObject));
                    // `jsonObject` contiene la respuesta en formato JSON
                    if (jsonObject.length() == 0){
                        Log.i("ERROR","No hay datos");
                        Toast.makeText(Movimientos_Activity.this,"El servidor no responde o conexión intermitente",Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        try {
                            // A non-empty response must carry both "result" and "code", otherwise
                            // the send counts as failed.
                            String result = jsonObject.getString("result");
                            int code = jsonObject.getInt("code");
                            // "error" with 401 ends the session; any other "error" is a failed
                            // send. Only a result that isn't "error" goes on to the update below,
                            // which reads "pk" from the response.
                            if (result.equals("error") && code == HttpURLConnection.HTTP_UNAUTHORIZED){
                                Toast.makeText(Movimientos_Activity.this, "Su sesión ha expirado.", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                CloseSesion();
                                return;
                            }
                            if (result.equals("error")) {
                                // This calls the callback's own onError, which only logs the
                                // server message and shows the generic no-connection toast before
                                // hiding the progress layout.
                                onError(jsonObject.optString("message"));
                                return;
                            }
                        } catch (JSONException e) {
                            onError(String.valueOf(e));
                            return;
                        }

                        try {

                                // The local key comes from the sent body and the server key from
                                // the answer's "pk". If "pk" is missing or not numeric, getInt
                                // throws before the update runs, so the row stays as it was and
                                // onError below reports it.
                                dbMovimientos.updateMovimientos(
                                        jsonBody.getInt("mov_pk"),
                                        "ENVIADO",
                                        jsonObject.getInt("pk")
                                );

                                // Redraws under the current filter, so with "PENDIENTE" selected
                                // the row just sent drops out of the list.
                                ShowItems(lastFilter);
                                dbMovimientos.getData();
                                Toast.makeText(Movimientos_Activity.this, "Registro confirmado en el servidor", Toast.LENGTH_SHORT).show();
                                // The photo upload starts only after the row is marked ENVIADO. A
                                // failed upload doesn't undo that state.
                                UploadImage(jsonBody.getString("mov_fotos"));

                        } catch (Error error) {
                            progressBar.setVisibility(View.GONE);
                            Log.e("Error", String.valueOf(error));
                        } catch (JSONException e) {
                            onError(String.valueOf(e));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    Log.i("POST.onError: message: ",String.valueOf(error));
                    Toast.makeText(Movimientos_Activity.this,"Parece que no hay conexión a Internet. Datos guardados localmente",Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Error error){
            Toast.makeText(Movimientos_Activity.this, "Error de Conexión", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the file from the public Pictures/fullAccess/EVIDENCE folder and recompresses it as
     * JPEG. It posts the Base64 text in the "image" form field with the file name. The EXIF
     * orientation goes in a header. A missing file or a null bitmap sends nothing.
     */
    public void UploadImage(String filename){
        //Obtenemos la imagen como Uri, usando el nombre
        progressBar.setVisibility(View.VISIBLE);
        // The file name is the row's mov_fotos value, looked up in the public Pictures directory
        // under fullAccess/EVIDENCE.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/fullAccess/EVIDENCE/");
        File imageFile = new File(directory, filename);
        String imagePath = imageFile.getAbsolutePath();
        Log.i("FilePATH",imagePath);
        imageUriEvidence = Uri.fromFile(imageFile);

        // Crear una nueva instancia de RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Convertir la imagen de Uri a una cadena Base64
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        Bitmap bitmap;
        try {
            // A file that can't be opened makes openFileDescriptor throw, and its message is shown
            // as a toast before returning.
            bitmap = getBitmapFromUri(imageUriEvidence);
        } catch (IOException e) {
            progressBar.setVisibility(View.GONE);
            requestQueue.stop();
            Toast.makeText(this, String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
            return;
        }

        if (bitmap != null){
            // Recompresses at quality 35 on the 0 to 100 scale, which trades image detail for a
            // smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 35, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();

            // Base64.DEFAULT wraps the output with line breaks, and the string goes into the form
            // body as it is.
            String imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);

            // Orientación de la imagen almacenada en los metadatos EXIF
            int filenameOrientation = getOrientationFromExif(Movimientos_Activity.this, imageUriEvidence);

            // Crear una solicitud HTTP POST
            String url = getString(R.string.server_url) + "/upload/upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            requestQueue.stop();
                            try {
                                // The answer must be JSON with result, message and filename keys.
                                // A missing key or a non-JSON body lands in the catch, which shows
                                // the exception text.
                                JSONObject jsonObject = new JSONObject(response);

                                String result = jsonObject.getString("result");
                                String message = jsonObject.getString("message");
                                jsonObject.getString("filename");
                                // Only "success" counts as uploaded. Any other result shows the
                                // server message followed by the raw response.
                                if (result.equals("success")) {
                                    Toast.makeText(Movimientos_Activity.this, message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.d("ERROR:", response);
                                    Toast.makeText(Movimientos_Activity.this, message+response, Toast.LENGTH_SHORT).show();
                                }
                                progressBar.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(Movimientos_Activity.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Error en la solicitud
                            requestQueue.stop();
                            Log.d("ERROR:", String.valueOf(error.getLocalizedMessage()));
                            Toast.makeText(Movimientos_Activity.this, String.valueOf(error), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // Carries the raw EXIF orientation integer, or ORIENTATION_UNDEFINED when none
                    // could be read.
                    headers.put("X-Image-Orientation", String.valueOf(filenameOrientation));
                    return headers;
                }
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these as a form-encoded POST body.
                    Map<String, String> params = new HashMap<>();

                    params.put("image", imageBase64);
                    params.put("filename", filename);

                    return params;
                }
            };

            // Agregar la solicitud HTTP a la cola
            requestQueue.add(stringRequest);
        }
        else {
            // A null bitmap means the file opened but couldn't be decoded, so nothing is sent.
            progressBar.setVisibility(View.GONE);
            requestQueue.stop();
        }
    }

    /**
     * Opens the URI through the content resolver and returns the EXIF orientation tag. When the
     * stream can't be opened or read, or the tag is absent, it returns ORIENTATION_UNDEFINED. The
     * finally block closes the stream on every path.
     */
    public int getOrientationFromExif(Context context, Uri imageFileUri) {
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;

        InputStream inputStream = null;

        try {
            inputStream = context.getContentResolver().openInputStream(imageFileUri);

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

    // Convierte un Uri a Bitmap
    public Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // Throws if the URI can't be opened for reading, and UploadImage catches that as an
        // IOException. The image is decoded at full size with no sampling, and the result is null
        // when the data isn't a decodable image. The descriptor is closed after decoding.
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return bitmap;
    }
}
