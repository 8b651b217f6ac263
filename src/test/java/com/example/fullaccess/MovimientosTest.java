/*
 * Robolectric tests of the Movimientos list screen. Before each test the code starts an in-process
 * StubServer that accepts one user, logs in through Ingresar_Activity, seeds three rows in the
 * local DbMovimientos and opens the list from Ingresar's menu. The tests check the order of the
 * list and its state filters. They check that a long press sends a row and its photo, that a
 * refused send changes nothing, that a missing or unreadable photo still lets rows leave the
 * pending list, and that the close option logs out. The method shown() reads the ListView back as
 * "id:state" text so each expectation fits in one string.
 */
package com.example.fullaccess;

import static com.example.fullaccess.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.example.fullaccess.db.DbMovimientos;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MovimientosTest {

    /**
     * Fresh for every test. Its root is passed to startServer, and the upload test waits for the
     * sent photo to appear in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private HttpServer answering;
    private Movimientos_Activity movimientos;
    private ListView list;

    @Before
    public void openTheListFromIngresar() throws Exception {
        server = AppTestSupport.startServer(folder.getRoot(), "guardia:secreta");
        Ingresar_Activity ingresar = Robolectric.buildActivity(Ingresar_Activity.class, AppTestSupport.login("guardia", "secreta")).setup().get();
        DbMovimientos db = new DbMovimientos(context());
        // Timestamps rise with each insert, so newest-first order reads 333, 222, 111.
        db.insertMovimientos(0, "guardia", "Cédula Anterior", "Entrada", "111", "ANA", "", "foto1.jpg", "PENDIENTE", "2026-12-15 08:00:00");
        db.insertMovimientos(0, "guardia", "Cédula Anterior", "Salida", "222", "LUIS", "", "foto2.jpg", "PENDIENTE", "2026-12-15 09:00:00");
        // This update has to hit the second insert, as the expected "222:ENVIADO" shows, leaving
        // 111 and 333 pending.
        db.updateMovimientos(2, "ENVIADO", 40);
        db.insertMovimientos(0, "guardia", "Pasaporte", "Entrada", "333", "EVA", "", "foto3.jpg", "PENDIENTE", "2026-12-15 10:00:00");

        // The screen is reached through Ingresar's menu item, as a user reaches it, and
        // AppTestSupport.started gives back the activity that this click started.
        shadowOf(ingresar).clickMenuItem(R.id.opcMovimientos);
        movimientos = AppTestSupport.started(ingresar, Movimientos_Activity.class);
        list = movimientos.findViewById(R.id.listview);
    }

    @After
    public void stopServer() {
        server.stop();
        if (answering != null) {
            answering.stop(0);
        }
    }

    /**
     * Joins the adapter's items in list order as space-separated "mov_id:mov_estado" pairs. An
     * empty list gives "", which the last test waits for.
     */
    private String shown() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            Movimiento movimiento = (Movimiento) list.getItemAtPosition(i);
            rows.append(movimiento.mov_id).append(':').append(movimiento.mov_estado).append(' ');
        }
        return rows.toString().trim();
    }

    /** A photo where the camera put it on the phone: the public Pictures/fullAccess/EVIDENCE folder. */
    private static void putEvidence(String filename, byte[] content) throws Exception {
        File evidence = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/fullAccess/EVIDENCE/");
        // Files.write does not create missing parent folders, so the folder is made first.
        evidence.mkdirs();
        Files.write(new File(evidence, filename).toPath(), content);
    }

    @Test
    public void listShowsNewestFirstAndFiltersByState() {
        assertEquals("333:PENDIENTE 222:ENVIADO 111:PENDIENTE", shown());

        // Each filter keeps the newest-first order of the rows it lets through.
        shadowOf(movimientos).clickMenuItem(R.id.opcPending);
        assertEquals("333:PENDIENTE 111:PENDIENTE", shown());
        shadowOf(movimientos).clickMenuItem(R.id.opcEnviados);
        assertEquals("222:ENVIADO", shown());
        shadowOf(movimientos).clickMenuItem(R.id.opcTodos);
        assertEquals("333:PENDIENTE 222:ENVIADO 111:PENDIENTE", shown());
    }

    @Test
    public void longPressSendsAPendingRowAndUploadsItsPhoto() throws Exception {
        putEvidence("foto1.jpg", AppTestSupport.jpeg(64, 48));
        // With the Pending filter on, the list is 333, 111, so position 1 below is the 111 row
        // whose foto1.jpg was just put in place.
        shadowOf(movimientos).clickMenuItem(R.id.opcPending);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);

        // The file arriving in the upload folder marks the end of the send. The stub answers pk =
        // number of rows received, so this first insert gets pk 1, which is stored as pk_server.
        AppTestSupport.await(() -> new File(folder.getRoot(), "foto1.jpg").exists());
        JSONObject sent = server.movimientos.get(0);
        assertEquals("111", sent.getString("mov_id"));
        // getData index 2 is read as the 111 row, the one just sent.
        JSONObject row = new DbMovimientos(context()).getData().getJSONObject(2);
        assertEquals("ENVIADO", row.getString("mov_estado"));
        assertEquals(1, row.getInt("pk_server"));
        // The filter is still Pending, so the sent row drops out of the list.
        assertEquals("333:PENDIENTE", shown());
    }

    @Test
    public void longPressRefusedByTheServerLeavesTheRowPending() throws Exception {
        // The server answers with AppTestSupport.REFUSAL instead of accepting the row.
        answering = AppTestSupport.serverAnswering(server, AppTestSupport.REFUSAL, 200);
        View progress = movimientos.findViewById(R.id.progress_bar_parent);

        // No filter is on, so position 2 is the 111 row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);

        // The progress view going GONE marks the end of the attempt, so the assertions do not race
        // the send.
        AppTestSupport.await(() -> progress.getVisibility() == View.GONE);
        assertEquals("333:PENDIENTE 222:ENVIADO 111:PENDIENTE", shown());
        // pk_server stays 0 because no server key came back.
        assertEquals(0, new DbMovimientos(context()).getData().getJSONObject(2).getInt("pk_server"));
    }

    @Test
    public void longPressWithAMissingOrUnreadablePhotoConfirmsTheRowAndFreesTheScreen() throws Exception {
        // foto3.jpg holds text, not an image, and no foto1.jpg is written, so this test covers
        // both the unreadable case and the missing case.
        putEvidence("foto3.jpg", "no es una imagen".getBytes());
        // With invalid image data disallowed, Robolectric's BitmapFactory fails on these bytes
        // instead of producing a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(movimientos).clickMenuItem(R.id.opcPending);
        View progress = movimientos.findViewById(R.id.progress_bar_parent);

        // Position 1 under Pending is 111, whose photo is missing. The toast must name that file.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        AppTestSupport.await(() -> progress.getVisibility() == View.GONE);
        assertEquals("333:PENDIENTE", shown());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("foto1.jpg"));

        // Only 333 is left, now at position 0, with its unreadable photo. The list empties once it
        // is confirmed, and the progress view must be hidden again.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AppTestSupport.await(() -> shown().isEmpty());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void closeSessionOpensTheLoginScreen() {
        shadowOf(movimientos).clickMenuItem(R.id.opcClose);

        AppTestSupport.assertLoggedOut(movimientos);
    }
}
