/*
 * Robolectric tests of Ingresar_Activity, the screen that records a movement. Each test first logs
 * in the guardia user against the stub server and builds the screen from the intent the login
 * started, so it runs with a real session and token. Tests drive the screen through menu items,
 * the dropdown chooser and shadowed results from the scanner, camera and crop screens. They then
 * check the local rows in DbMovimientos, what the stub received, toasts and the next started
 * screen. Some tests swap the stub for serverAnswering to force a refusal or an upload error.
 */
package com.example.fullaccess;

import static com.example.fullaccess.AppTestSupport.choose;
import static com.example.fullaccess.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.fullaccess.db.DbMovimientos;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IngresarTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private HttpServer answering;
    private Ingresar_Activity ingresar;

    @Before
    public void logIn() throws Exception {
        // Users are given as user:password; uploads land in the temporary folder, so tests can
        // open the stored photo.
        server = AppTestSupport.startServer(folder.getRoot(), "guardia:secreta");
        // The screen is built from the intent the login screen started, as the app would open it.
        ingresar = Robolectric.buildActivity(Ingresar_Activity.class, AppTestSupport.login("guardia", "secreta")).setup().get();
    }

    @After
    public void stopServer() {
        // answering exists only in tests that swapped the stub out; stopping it with delay 0 frees
        // the port at once.
        server.stop();
        if (answering != null) {
            answering.stop(0);
        }
    }

    private String text(int id) {
        return ((EditText) ingresar.findViewById(id)).getText().toString();
    }

    @Test
    public void oldIdCardScanFillsIdNumberAndName() {
        // The chosen id type decides which scanner btn_scan launches.
        choose(ingresar.findViewById(R.id.tipoIdAutoCompleteTextView), "Cédula Anterior");
        ingresar.findViewById(R.id.btn_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(ingresar).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Each %-Ns pads its text with spaces to N characters, so the fields sit at fixed offsets:
        // the identification number fills characters 48 to 57, and each of the four name parts
        // takes 23 characters.
        String code = String.format("%-48s%-10s%-23s%-23s%-23s%-23s%s", "0", "1020304050", "PEREZ", "GOMEZ", "JUAN", "CARLOS", "0M19900101");
        shadowOf(ingresar).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "PDF_417"));

        assertEquals("1020304050", text(R.id.txtIdentificacionEditText));
        // Padding can leave runs of spaces in the name, so they are collapsed before comparing;
        // the expected order puts given names before surnames.
        assertEquals("JUAN CARLOS PEREZ GOMEZ", text(R.id.txtNombreEditText).replaceAll("\\s+", " ").trim());

        ingresar.findViewById(R.id.btn_scan).performClick();
        // A code too short to hold the fields leaves the earlier number in place.
        shadowOf(ingresar).receiveResult(shadowOf(ingresar).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "0123456789").putExtra("SCAN_RESULT_FORMAT", "PDF_417"));
        assertEquals("1020304050", text(R.id.txtIdentificacionEditText));

        ingresar.findViewById(R.id.btn_scan).performClick();
        // A cancelled scan only shows a toast.
        shadowOf(ingresar).receiveResult(shadowOf(ingresar).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(context().getString(R.string.scannerCanceled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void digitalIdCardPhotoIsCroppedAndRead() throws Exception {
        choose(ingresar.findViewById(R.id.tipoIdAutoCompleteTextView), "Cédula Digital");
        ingresar.findViewById(R.id.btn_scan).performClick();
        // The digital card path starts the camera first, and takePhoto answers it with an 800 by
        // 600 image.
        Uri photo = AppTestSupport.takePhoto(ingresar, 800, 600);

        ShadowActivity.IntentForResult crop = shadowOf(ingresar).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // Running the real crop screen with the requested intent produces the cropped file.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(UCrop.getOutput(cropped).getPath(), size);
        // The crop keeps the full 800 width and cuts the height to 200, a 4 to 1 frame.
        assertEquals(800, size.outWidth);
        assertEquals(200, size.outHeight);

        shadowOf(ingresar).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        // No Google Play services here: the recognizer finds no text, so StringExtractor finds no card.
        assertEquals("No se pudo interpretar la información.", ShadowToast.getTextOfLatestToast());
        // The photo was written through a MediaStore uri.
        assertEquals(MediaStore.AUTHORITY, photo.getAuthority());
    }

    @Test
    public void scanWithoutProcessOrWithoutIdTypeIsAnswered() {
        ingresar.findViewById(R.id.btn_scan).performClick();
        assertEquals("Falta Tipo de Identificación", ShadowToast.getTextOfLatestToast());

        choose(ingresar.findViewById(R.id.tipoIdAutoCompleteTextView), "Pasaporte");
        ingresar.findViewById(R.id.btn_scan).performClick();
        assertEquals("El tipo de identificación Pasaporte no tiene proceso aún.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evidencePhotoTurnsYellowOpensInGalleryAndCancelClearsIt() throws Exception {
        shadowOf(ingresar).clickMenuItem(R.id.opcCamera);
        Uri photo = AppTestSupport.takePhoto(ingresar, 64, 48);

        ImageView picture = ingresar.findViewById(R.id.pictureTaken);
        int yellow = context().getColor(R.color.ic_photo_color_yellow);
        // A taken evidence photo tints the thumbnail yellow with an SRC_IN filter, which is
        // compared by value.
        assertEquals(new PorterDuffColorFilter(yellow, PorterDuff.Mode.SRC_IN), picture.getDrawable().getColorFilter());

        picture.performClick();
        Gallery_Activity gallery = AppTestSupport.started(ingresar, Gallery_Activity.class);
        // The gallery receives the same uri the camera wrote.
        assertEquals(photo, gallery.getIntent().getParcelableExtra("imageUriEvidence"));
        assertNotNull(((ImageView) gallery.findViewById(R.id.picture)).getDrawable());

        shadowOf(ingresar).clickMenuItem(R.id.opcCamera);
        // Cancelling a second capture drops the earlier photo, so a tap on the thumbnail starts
        // the camera again instead of the gallery.
        shadowOf(ingresar).receiveResult(AppTestSupport.nextStarted(ingresar), Activity.RESULT_CANCELED, null);
        assertEquals(context().getString(R.string.imageCaptureCanceled), ShadowToast.getTextOfLatestToast());
        picture.performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(ingresar).getNextStartedActivity().getAction());
    }

    private void fillForm() {
        choose(ingresar.findViewById(R.id.tipoIdAutoCompleteTextView), "Cédula Anterior");
        choose(ingresar.findViewById(R.id.movimientodAutoCompleteTextView), "Entrada");
        ((EditText) ingresar.findViewById(R.id.txtIdentificacionEditText)).setText("1020304050");
        ((EditText) ingresar.findViewById(R.id.txtNombreEditText)).setText("JUAN PEREZ");
        ((EditText) ingresar.findViewById(R.id.txtObservacionEditText)).setText("Contratista");
    }

    /**
     * Fills the form and takes an evidence photo, the minimum that saving accepts.
     */
    private void fillFormWithPhoto() throws Exception {
        fillForm();
        shadowOf(ingresar).clickMenuItem(R.id.opcCamera);
        AppTestSupport.takePhoto(ingresar, 64, 48);
    }

    /**
     * Asserts that saving made exactly one local row and returns it.
     */
    private JSONObject onlyRow() throws Exception {
        JSONArray rows = new DbMovimientos(context()).getData();
        assertEquals(1, rows.length());
        return rows.getJSONObject(0);
    }

    @Test
    public void saveRefusesEmptyFieldsAndAMissingPhoto() {
        // An empty form is refused before the photo is checked; once the fields are filled, the
        // missing photo is the reason given and nothing is stored.
        shadowOf(ingresar).clickMenuItem(R.id.opcSave);
        assertEquals(context().getString(R.string.emptyFields), ShadowToast.getTextOfLatestToast());

        fillForm();
        shadowOf(ingresar).clickMenuItem(R.id.opcSave);
        assertEquals(context().getString(R.string.pictureEvidenceEmpty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DbMovimientos(context()).getData().length());
    }

    @Test
    public void saveOnlineSendsTheRowAndUploadsThePhoto() throws Exception {
        fillFormWithPhoto();
        shadowOf(ingresar).clickMenuItem(R.id.opcSave);

        // The form is cleared after the server answers, so an empty field signals that the send
        // has finished.
        AppTestSupport.await(() -> text(R.id.txtIdentificacionEditText).isEmpty());
        JSONObject row = onlyRow();
        assertEquals("ENVIADO", row.getString("mov_estado"));
        // The stub's first insert gets server key 1.
        assertEquals(1, row.getInt("pk_server"));
        JSONObject sent = server.movimientos.get(0);
        // The row sent carries the local key and the logged-in user.
        assertEquals(row.getInt("mov_pk"), sent.getInt("mov_pk"));
        assertEquals("1020304050", sent.getString("mov_id"));
        assertEquals("guardia", sent.getString("mov_usu_id"));
        // mov_fotos names the uploaded file in the stub's folder, and that file must decode as an
        // image.
        File uploaded = new File(folder.getRoot(), row.getString("mov_fotos"));
        assertTrue(uploaded.length() > 0);
        assertNotNull(BitmapFactory.decodeFile(uploaded.getPath()));
        assertEquals("", text(R.id.txtNombreEditText));
    }

    @Test
    public void saveRefusedByTheServerKeepsTheRowPending() throws Exception {
        fillFormWithPhoto();
        // The replacement refuses the insert, while uploads would succeed.
        answering = AppTestSupport.serverAnswering(server, AppTestSupport.REFUSAL, 200);
        shadowOf(ingresar).clickMenuItem(R.id.opcSave);

        AppTestSupport.await(() -> text(R.id.txtIdentificacionEditText).isEmpty());
        // A refused insert keeps the row pending, and the screen goes on to the movements list.
        assertEquals("PENDIENTE", onlyRow().getString("mov_estado"));
        AppTestSupport.started(ingresar, Movimientos_Activity.class);
    }

    @Test
    public void photoUploadFailureIsShown() throws Exception {
        fillFormWithPhoto();
        // The insert succeeds with key 7, but the upload answers 500.
        answering = AppTestSupport.serverAnswering(server, "{\"result\":\"success\",\"code\":200,\"pk\":7}", 500);
        shadowOf(ingresar).clickMenuItem(R.id.opcSave);

        // The upload error shows as a toast carrying Volley's error text.
        AppTestSupport.await(() -> "com.android.volley.ServerError".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, onlyRow().getInt("pk_server"));
        // The row keeps the server key, and the progress overlay is hidden again after the
        // failure.
        assertEquals(View.GONE, ingresar.findViewById(R.id.progress_bar_parent).getVisibility());
    }

    @Test
    public void saveOfflineKeepsTheRowPending() throws Exception {
        fillFormWithPhoto();
        AppTestSupport.goOffline();
        shadowOf(ingresar).clickMenuItem(R.id.opcSave);

        // Offline, the save is synchronous, so no await is needed, and nothing reaches the stub.
        assertEquals("PENDIENTE", onlyRow().getString("mov_estado"));
        assertEquals("Atención. El registro queda pendiente de envío al servidor", ShadowToast.getTextOfLatestToast());
        assertTrue(server.movimientos.isEmpty());
    }

    @Test
    public void saveWithATokenTheServerNeverIssuedClosesTheSession() throws Exception {
        // A token the stub never issued replaces the real one in the preferences the screen reads.
        context().getSharedPreferences("MyPrefs", 0).edit().putString("HTTP_TOKEN", "nunca-emitido").commit();
        fillFormWithPhoto();
        shadowOf(ingresar).clickMenuItem(R.id.opcSave);

        AppTestSupport.await(() -> ingresar.isFinishing());
        AppTestSupport.assertLoggedOut(ingresar);
        // The session ends, yet the movement stays stored as pending.
        assertEquals("PENDIENTE", onlyRow().getString("mov_estado"));
    }

    @Test
    public void closeSessionOpensTheLoginScreen() {
        // Closing the session from the menu has the same outcome as the rejected token.
        shadowOf(ingresar).clickMenuItem(R.id.opcClose);

        AppTestSupport.assertLoggedOut(ingresar);
    }
}
