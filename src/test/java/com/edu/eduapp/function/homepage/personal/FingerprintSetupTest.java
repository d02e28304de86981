/*
 * Drives OpenFingerprintActivity after a CAS sign-in: binding a fingerprint, a failed check, a
 * device without a sensor, and clearing a binding. Robolectric's ShadowFingerprintManager plays
 * the sensor. setUp gives it hardware and one enrolled fingerprint, and each test makes the check
 * pass or fail once the fingerprintDialog fragment is resumed. Results are read from the CAS user
 * record on the server, SPUtils fingerprintStatus and the CASSPUtil fingerprint flag.
 */
package com.edu.eduapp.function.homepage.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ch.ielse.view.SwitchView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import net.belterio.facefingerprint.Utils.SPUtils;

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

/** Fingerprint login setup: bind at the CAS service after a fingerprint check, switch, clear. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintSetupTest {
    private EduServer server;
    private Application app;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // The service's shadow lets the test set whether hardware is present, how many fingers are
        // enrolled, and the outcome of a check.
        sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        // One enrolled fingerprint, so the check has something to match against.
        sensor.setDefaultFingerprints(1);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OpenFingerprintActivity open() throws Exception {
        BiometricsSteps.signInWithCas(server);
        return Robolectric.buildActivity(OpenFingerprintActivity.class).setup().get();
    }

    /** Opens the fingerprint check from the setup page and waits until it listens to the sensor. */
    private void checkFingerprint(OpenFingerprintActivity screen) throws InterruptedException {
        screen.findViewById(R.id.openSetting).performClick();
        // The shadow reports a pass or fail to an authenticate call already under way, so the
        // dialog must be resumed and listening first.
        assertTrue(AppRun.until(() -> {
            Fragment check = screen.getSupportFragmentManager().findFragmentByTag("fingerprintDialog");
            return check != null && check.isResumed();
        }));
    }

    @Test
    public void bindFingerprintThenSwitchIt() throws Exception {
        OpenFingerprintActivity screen = open();
        checkFingerprint(screen);
        sensor.authenticationSucceeds();
        // Once a fingerprint is bound, the page shows the clear button in place of openSetting.
        assertTrue(AppRun.until(() -> screen.findViewById(R.id.clearFingerprint) != null));
        // The server stores 1000 as the binding, the same value as the library's
        // fingerprintStatus.
        assertEquals(1000, BiometricsSteps.casUser(server).get("fingerprint").getAsInt());
        assertEquals(1000, SPUtils.get(app, "fingerprintStatus", 0));

        // the switch only turns fingerprint login at the next start on or off
        SwitchView login = screen.findViewById(R.id.startAnth);
        assertTrue(login.isOpened());
        login.performClick();
        // Switching off changes only the local flag; the server binding stays.
        assertFalse(CASSPUtil.getBoolean(app, "fingerprint"));
        assertTrue(BiometricsSteps.casUser(server).has("fingerprint"));
    }

    @Test
    public void failedFingerprintBindsNothing() throws Exception {
        OpenFingerprintActivity screen = open();
        checkFingerprint(screen);
        // A failed match shows the failure toast, leaves the page on openSetting and binds nothing
        // at the server.
        sensor.authenticationFails();
        assertTrue(AppRun.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals(app.getString(R.string.edu_fingerprint_failed), ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.findViewById(R.id.openSetting));
        assertFalse(BiometricsSteps.casUser(server).has("fingerprint"));
    }

    @Test
    public void deviceWithoutFingerprintSaysWhyAndCloses() throws Exception {
        // Without hardware the screen shows the FINGER tips dialog instead of either setup
        // control, and the dialog's confirm button closes the screen.
        sensor.setIsHardwareDetected(false);
        OpenFingerprintActivity screen = open();
        // Lets the tips dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tips = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FINGER");
        assertEquals(app.getString(R.string.edu_fingerprint_no_hardware),
                ((TextView) tips.requireView().findViewById(R.id.text)).getText().toString());
        assertTrue(screen.findViewById(R.id.openSetting) == null && screen.findViewById(R.id.startAnth) == null);
        tips.requireView().findViewById(R.id.define).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clearFingerprintUnbindsIt() throws Exception {
        // A binding of 1000 for 20210001 and the local flag on are seeded before sign-in.
        JsonObject bound = new JsonObject();
        bound.addProperty("fingerprint", 1000);
        server.data.getAsJsonObject("cas").getAsJsonObject("users").add("20210001", bound);
        CASSPUtil.putBoolean(app, "fingerprint", true);
        OpenFingerprintActivity screen = open();
        screen.findViewById(R.id.clearFingerprint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("clear");
        ask.requireView().findViewById(R.id.define).performClick();

        assertTrue(AppRun.until(() -> screen.findViewById(R.id.openSetting) != null));
        assertFalse(BiometricsSteps.casUser(server).has("fingerprint"));
        // The default of -1 shows that 0 was actually written.
        assertEquals(0, SPUtils.get(app, "fingerprintStatus", -1));
        assertFalse(CASSPUtil.getBoolean(app, "fingerprint"));
    }
}
