/*
 * Runs SplashActivity against the EduServer started by AppRun and checks where each start ends. It
 * can end on the login screen, with or without error or update extras, or on MainActivity through
 * a stored password, stored auto-login data or guest mode. Before launch(), tests change the
 * server's JSON data (AppRun.config, server.data) or the local ConfigUtil, UserSPUtil and
 * CASSPUtil stores; afterwards they read the started intent and what the splash wrote back. Later
 * tests cover a splash that is brought to the front or left early, one that downloads a new splash
 * picture, and one that gives up after eight seconds.
 */
package com.edu.eduapp.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The start: SplashActivity's routes against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a fresh splash on each call and returns the next started intent from
     * AppRun.nextStarted. Tests may call it several times, and each start sees what the previous
     * one stored.
     */
    private Intent launch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppRun.nextStarted(3500, 20000);
    }

    @Test
    public void noAccountAndCasOffEndsOnLogin() throws Exception {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("error"));
        assertFalse(next.hasExtra("updateType"));
        // With the default server data CAS stays off, and the splash records openCas as false.
        assertFalse(CASSPUtil.getBoolean(app, "openCas"));
    }

    @Test
    public void casOnRegistersTheSdkThenChecksForUpdates() throws Exception {
        // casStatus 1 in the server config switches CAS on; the splash then stores openCas,
        // isSelfCas and the server's own URL as casUrl.
        AppRun.config(server).addProperty("casStatus", 1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("error"));
        assertTrue(CASSPUtil.getBoolean(app, "openCas"));
        assertTrue(CASSPUtil.getBoolean(app, "isSelfCas"));
        assertEquals(server.url(), CASSPUtil.getString(app, "casUrl"));
    }

    @Test
    public void casSdkFailureEndsOnLoginWithTheStartError() throws Exception {
        AppRun.config(server).addProperty("casStatus", 1);
        // An empty appKeys array in the server's cas data makes the SDK registration fail, even
        // with the permission granted.
        server.data.getAsJsonObject("cas").add("appKeys", new JsonArray());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.edu_start_app_failed), next.getStringExtra("error"));
        // finish true travels with the error to the login screen.
        assertTrue(next.getBooleanExtra("finish", false));

        // without the phone-state permission the SDK is not registered either
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        next = launch();
        assertEquals(app.getString(R.string.edu_start_app_failed), next.getStringExtra("error"));
    }

    @Test
    public void forcedUpdateReachesLogin() throws Exception {
        JsonObject version = AppRun.config(server).getAsJsonObject("version");
        // versionCode 2 with updateType 1 makes the splash pass the update on to the login screen
        // as extras: the type, a download URL built from server.url() plus the apk path, and the
        // remark from the server data.
        version.addProperty("versionCode", 2);
        version.addProperty("updateType", 1);
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("updateType", 0));
        assertEquals(server.url() + "download/eduapp.apk", next.getStringExtra("url"));
        assertEquals("修复已知问题", next.getStringExtra("remark"));
    }

    @Test
    public void storedPasswordLogsInAutomatically() throws Exception {
        ConfigUtil.putString(app, "account", "20210001");
        ConfigUtil.putString(app, "password", "123456");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The IM account the login yields, 20001, is stored as imAccount.
        assertEquals("20001", com.edu.eduapp.utils.share_data.UserSPUtil.getString(app, "imAccount"));
    }

    @Test
    public void storedAutoLoginInfoLogsInWithoutPassword() throws Exception {
        ConfigUtil.putString(app, "account", "20210001");
        ConfigUtil.putString(app, "password", "123456");
        // The first launch logs in with the password and leaves auto-login data behind; removing
        // the password forces the second launch to use that data alone.
        launch();
        ConfigUtil.remove(app, "password");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // With authPassword replaced by stale, the stored data no longer logs in, and the third
        // launch ends on login.
        com.edu.eduapp.utils.share_data.UserSPUtil.getShare(app).putString("authPassword", "stale").apply();
        next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongStoredPasswordEndsOnLoginAndIsForgotten() throws Exception {
        ConfigUtil.putString(app, "account", "20210001");
        ConfigUtil.putString(app, "password", "000000");
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A wrong password shows the login-failed toast and is wiped from ConfigUtil, so the next
        // start does not retry it.
        assertEquals(app.getString(R.string.edu_login_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("", ConfigUtil.getString(app, "password"));
    }

    @Test
    public void splashBringingTheAppToFrontOrLeftOpensNoScreen() throws Exception {
        ConfigUtil.putString(app, "account", "20210001");
        // BROUGHT_TO_FRONT marks a splash that only brings a running app forward; even with an
        // account stored, nothing is started within the wait.
        Intent front = new Intent(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Robolectric.buildActivity(SplashActivity.class, front).setup();
        assertNull(AppRun.nextStarted(0, 3000));

        // the user leaves during the 3 seconds the splash stays up after the auto-login
        ConfigUtil.putString(app, "password", "123456");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A non-empty token shows the auto-login has finished. The splash is then torn down, and
        // its remaining 3 s of looper time run out without any screen opening.
        assertTrue(AppRun.until(() -> !UserSPUtil.getString(app, "token").isEmpty()));
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void touristModeWithoutAccountOpensMain() throws Exception {
        // guestMode 1 from the server, with no stored account, leads straight to MainActivity.
        AppRun.config(server).addProperty("guestMode", 1);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newSplashPictureIsDownloadedAndShownNextTime() throws Exception {
        launch();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/Splash");
        File picture = new File(dir, "splash_1.png");
        // The download progresses in real time, so the test sleeps until the timeStamp setting
        // appears, at most 500 × 10 ms = 5 s.
        for (int i = 0; i < 500 && ConfigUtil.getString(app, "timeStamp").isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue(picture.exists());
        assertEquals("splash_1.png", ConfigUtil.getString(app, "imgName"));
        assertEquals("1725148800000", ConfigUtil.getString(app, "timeStamp"));

        // A second splash picks up the stored file. The loop alternates looper idling with real
        // sleeps, up to 500 rounds, until the ImageView holds a drawable.
        ImageView background = Robolectric.buildActivity(SplashActivity.class).setup().get()
                .findViewById(R.id.background);
        Drawable shown = null;
        for (int i = 0; i < 500 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = background.getDrawable();
            Thread.sleep(10);
        }
        assertNotNull(shown);
        // getCurrent() yields the drawable actually shown. Reading its pixel relies on the class's
        // NATIVE graphics mode, under which bitmaps hold real decoded pixels; the centre pixel
        // must equal the expected colour value.
        Bitmap bitmap = ((BitmapDrawable) shown.getCurrent()).getBitmap();
        assertEquals(0xFF2E6BE6, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void noAnswerWithinEightSecondsOpensLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Unlike launch(), no real waiting happens: 8 s of looper time run straight after setup,
        // and the splash gives up with the timeout toast and opens login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.edu_operation_time_out), ShadowToast.getTextOfLatestToast());
    }
}
