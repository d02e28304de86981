/*
 * Checks that a launch with saved CAS password credentials and fingerprint login turned on stops
 * at a fingerprint dialog, then follows where each answer leads. setUp turns CAS on at the server,
 * binds a fingerprint for 20210001 there, and stores the account, password, loginType 1 and the
 * fingerprint flag. It then gives the device sensor hardware with one enrolled fingerprint and
 * waits until the splash shows the fragment tagged fingerprint, resumed. The tests answer through
 * the shadow fingerprint manager or the dialog's cancel button and then read which activities were
 * started.
 */
package com.edu.eduapp.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The fingerprint gate of the auto-login at launch: with CAS on (the school's own) and fingerprint
 * login turned on for an account whose fingerprint is bound at the CAS service, the splash's
 * login asks for the fingerprint before going on.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintGateTest {
    private Application app;
    private ShadowFingerprintManager sensor;
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        EduServer server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        AppRun.config(server).addProperty("casStatus", 1);
        JsonObject bound = new JsonObject();
        // The CAS user record for 20210001 carries fingerprint 1000, which binds that account's
        // fingerprint at the CAS service.
        bound.addProperty("fingerprint", 1000);
        server.data.getAsJsonObject("cas").getAsJsonObject("users").add("20210001", bound);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the last login was a CAS password login with fingerprint login turned on
        ConfigUtil.putString(app, "account", "20210001");
        ConfigUtil.putString(app, "password", "123456");
        ConfigUtil.putInt(app, "loginType", 1);
        CASSPUtil.putBoolean(app, "fingerprint", true);

        // The sensor state is set before the splash is built, so the splash sees hardware and one
        // enrolled fingerprint from its start.
        sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The wait is for the fragment to be resumed, not merely added, so the tests answer a gate
        // that is on screen.
        assertTrue(LoginSteps.until(() -> {
            Fragment gate = splash.getSupportFragmentManager().findFragmentByTag("fingerprint");
            return gate != null && gate.isResumed();
        }));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passingOpensMain() throws Exception {
        sensor.authenticationSucceeds();
        Intent next = AppRun.nextStarted(3500, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failingOpensPasswordLoginOverLogin() throws Exception {
        sensor.authenticationFails();
        // A failed fingerprint starts two screens: the first one read is password login for the
        // same account, and the next is the login screen beneath it.
        Intent top = AppRun.nextStarted(0, 10000);
        Intent below = shadowOf(app).getNextStartedActivity();
        assertEquals(PWLoginActivity.class.getName(), top.getComponent().getClassName());
        assertEquals("20210001", top.getStringExtra("account"));
        assertEquals(LoginActivity.class.getName(), below.getComponent().getClassName());
        assertEquals(app.getString(R.string.edu_fingerprint_auth_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingOpensLogin() throws Exception {
        Fragment gate = splash.getSupportFragmentManager().findFragmentByTag("fingerprint");
        // Cancelling on the gate leads to LoginActivity instead of MainActivity.
        gate.requireView().findViewById(R.id.fingerprintCancel).performClick();
        Intent next = AppRun.nextStarted(3500, 10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
