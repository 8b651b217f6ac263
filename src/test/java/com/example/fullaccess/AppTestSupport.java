package com.example.fullaccess;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** What the tests share: the server stand-in on the app's own setting, the network, waiting for Volley. */
final class AppTestSupport {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static StubServer startServer(File uploads, String... users) throws Exception {
        int port = Uri.parse(context().getString(R.string.server_url)).getPort();
        return new StubServer(port, uploads, users);
    }

    static void setOnline(boolean online) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(connectivityManager).setActiveNetworkInfo(null);
        }
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Logs in through the launcher screen, as a guard does; returns the screen that follows. */
    static Intent login(String user, String password) throws InterruptedException {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edit_text)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Picks an item of a dropdown as a tap on it does. */
    static void choose(AutoCompleteTextView dropdown, String item) {
        dropdown.showDropDown();
        for (int i = 0; i < dropdown.getAdapter().getCount(); i++) {
            if (dropdown.getAdapter().getItem(i).equals(item)) {
                dropdown.setListSelection(i);
            }
        }
        dropdown.performCompletion();
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + ", got " + next,
                next != null && type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
