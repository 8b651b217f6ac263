/*
 * Test helpers share one setup: a stub server bound to the port in the app's server_url, so the
 * app's real requests reach it, plus shadows for the network, the camera and started screens.
 * Volley answers on its own threads, so tests poll with await, which idles the main looper until a
 * condition holds. login drives Login_Activity as a user would, and nextStarted, started and
 * takePhoto read the intents a screen launched.
 */
package com.example.fullaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.fullaccess.db.DbSessions;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** What the tests share: the server stand-in on the app's own setting, the network, waiting for Volley. */
final class AppTestSupport {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The port of the app's server setting, where the stand-ins listen. */
    private static int serverPort() {
        // Only the port is taken; the stubs always bind localhost.
        return Uri.parse(context().getString(R.string.server_url)).getPort();
    }

    static StubServer startServer(File uploads, String... users) throws Exception {
        return new StubServer(serverPort(), uploads, users);
    }

    /** The server's answer when it refuses a movement for a reason of its own. */
    static final String REFUSAL = "{\"result\":\"error\",\"code\":500,\"message\":\"Error de base de datos\"}";

    /** Stands in the stopped server's place: the insert answers with the given JSON, the photo upload with the given HTTP status. */
    static HttpServer serverAnswering(StubServer stopped, String insertAnswer, int uploadStatus) throws IOException {
        // The stub must stop first, since the replacement binds the same port.
        stopped.stop();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", serverPort()), 0);
        // Only these two paths answer; any other request gets the HTTP server's default not-found
        // reply.
        http.createContext("/data/MOVIMIENTOS/INSERT", exchange -> answer(exchange, 200, insertAnswer));
        http.createContext("/upload/upload.php", exchange -> answer(exchange, uploadStatus, "{}"));
        http.start();
        return http;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        // The request body is drained before answering, so the client's upload completes.
        exchange.getRequestBody().readAllBytes();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The fixed length equals the bytes written, and closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void goOffline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms run, so about five seconds pass before the assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the callbacks Volley posted to the main thread, which is what lets the
            // condition change.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Logs in through the launcher screen, as a guard does; returns the screen that follows, or null. */
    static Intent login(String user, String password) throws InterruptedException {
        // The toast count taken before the click lets a new toast be told apart from older ones.
        int toasts = ShadowToast.shownToastCount();
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edit_text)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Either the screen finished after a successful login, or a toast reported a refusal.
        await(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // When login ends in a toast, no screen was started and this gives null.
        return nextStarted(login);
    }

    /** Picks an item of a dropdown as a tap on its row in the dropdown's list does. */
    static void choose(AutoCompleteTextView dropdown, String item) {
        // A throwaway ListView over the dropdown's adapter supplies the parent and positions that
        // the click listener expects.
        ListView list = new ListView(dropdown.getContext());
        list.setAdapter(dropdown.getAdapter());
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(item)) {
                // Every matching position is clicked, with the position also passed as the row id.
                dropdown.getOnItemClickListener().onItemClick(list, null, i, i);
            }
        }
    }

    /** A photo as the camera app writes it. */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is a JPEG at quality 90; the blue fill makes it a valid, decodable image of
        // the given size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Answers the camera that the activity started: the photo is written into the uri it was given. */
    static Uri takePhoto(Activity activity, int width, int height) throws Exception {
        Intent camera = nextStarted(activity);
        // Fails unless the screen's next start was an image capture.
        assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri, "w")) {
            out.write(jpeg(width, height));
        }
        // The result carries no data intent; the photo exists only at the uri.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        return uri;
    }

    /** The next screen that the activity started; startActivity is kept in both of Robolectric's lists. */
    static Intent nextStarted(Activity activity) {
        // Popping the for-result entry first keeps the two lists in step, so the next call does
        // not see this start again.
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Job 8's outcome: the session row is gone, the login screen opens and the screen finishes. */
    static void assertLoggedOut(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(0, new DbSessions(context()).getSession().length());
        started(activity, Login_Activity.class);
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertTrue("expected " + type.getSimpleName() + ", got " + next,
                next != null && type.getName().equals(next.getComponent().getClassName()));
        // The started screen is built and run through setup with the intent it was given.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
