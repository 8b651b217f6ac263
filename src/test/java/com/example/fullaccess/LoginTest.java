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
        server = AppTestSupport.startServer(folder.getRoot(), "guardia:secreta");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherIntentOpensTheLoginScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        ResolveInfo info = context().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(Login_Activity.class.getName(), info.activityInfo.name);

        Login_Activity login = Robolectric.buildActivity(Login_Activity.class, launcher).setup().get();
        assertNotNull(login.findViewById(R.id.btn_login));
        assertNotNull(login.findViewById(R.id.username_edit_text));
    }
}
