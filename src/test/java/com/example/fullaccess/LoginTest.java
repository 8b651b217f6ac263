/*
 * Robolectric tests of Login_Activity against a stub server that holds the single user guardia
 * with password secreta. They cover the launcher entry, online and offline login, refusals, and
 * the skip when a session row already exists. Login results are read back from DbSessions and the
 * MyPrefs preferences.
 */
package com.example.fullaccess;

import static com.example.fullaccess.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.example.fullaccess.db.DbSessions;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The stub starts before each test so online logins reach it; tests that go offline still
        // stop it afterwards.
        server = AppTestSupport.startServer(folder.getRoot(), "guardia:secreta");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherIntentOpensTheLoginScreen() {
        // The manifest must resolve this package's launcher intent to Login_Activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(Login_Activity.class.getName(), info.activityInfo.name);

        Login_Activity login = Robolectric.buildActivity(Login_Activity.class, launcher).setup().get();
        assertNotNull(login.findViewById(R.id.btn_login));
        assertNotNull(login.findViewById(R.id.username_edit_text));
    }

    @Test
    public void onlineLoginKeepsUserSessionAndTokenAndOpensIngresar() throws Exception {
        Intent next = AppTestSupport.login("guardia", "secreta");

        assertEquals(Ingresar_Activity.class.getName(), next.getComponent().getClassName());
        JSONObject session = new DbSessions(context()).getSession().getJSONObject(0);
        assertEquals("guardia", session.getString("ses_usu_id"));
        SharedPreferences prefs = context().getSharedPreferences("MyPrefs", 0);
        assertEquals("guardia", prefs.getString("username", null));
        // The token in the session row and the one in the preferences must be the same.
        assertEquals(session.getString("ses_usu_token"), prefs.getString("HTTP_TOKEN", null));
        // The stub issues tokens of 36 characters.
        assertEquals(36, prefs.getString("HTTP_TOKEN", "").length());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
        // A refused login starts no screen, so login gives null; an empty password is stopped
        // before any request is sent.
        assertNull(AppTestSupport.login("guardia", ""));
        assertEquals(context().getString(R.string.msgErrorEmptyFieldsLogin), ShadowToast.getTextOfLatestToast());

        assertNull(AppTestSupport.login("guardia", "otra"));
        // A wrong password shows the server's message, and no session is stored.
        assertEquals("Credenciales no válidas", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DbSessions(context()).getSession().length());
    }

    @Test
    public void offlineLoginUsesTheUserAndTokenOfAnEarlierOnlineLogin() throws Exception {
        AppTestSupport.login("guardia", "secreta");
        String token = context().getSharedPreferences("MyPrefs", 0).getString("HTTP_TOKEN", null);
        // Clearing the session and the preferences leaves only the user saved by the online login,
        // so the offline path has to rely on it.
        new DbSessions(context()).deleteSession();
        context().getSharedPreferences("MyPrefs", 0).edit().clear().commit();
        AppTestSupport.goOffline();

        // Offline, the local check refuses a wrong password.
        assertNull(AppTestSupport.login("guardia", "otra"));
        Intent next = AppTestSupport.login("guardia", "secreta");

        assertEquals(Ingresar_Activity.class.getName(), next.getComponent().getClassName());
        // The offline login reuses the token issued online.
        assertEquals(token, new DbSessions(context()).getSession().getJSONObject(0).getString("ses_usu_token"));
        assertEquals(token, context().getSharedPreferences("MyPrefs", 0).getString("HTTP_TOKEN", null));
    }

    @Test
    public void storedSessionSkipsTheLoginScreen() {
        // A stored session is enough on its own; the token's value is never checked.
        new DbSessions(context()).insertOrReplaceSession("guardia", "token");

        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();

        // The login screen finishes at once and opens Ingresar.
        assertTrue(login.isFinishing());
        assertEquals(Ingresar_Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
