/*
 * Checks that the biometrics hub opens the face setup screen from one row and the fingerprint
 * setup screen from the other, and that its back button finishes it. The next started activity's
 * class is read from the shadow application after each click.
 */
package com.edu.eduapp.function.homepage.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The face and fingerprint hub the my tab opens. */
@RunWith(RobolectricTestRunner.class)
public class BiometricsTest {

    @Test
    public void rowsOpenFaceAndFingerprintSetup() throws Exception {
        // The server is started for the screens to talk to; the handle it returns is not needed in
        // this test.
        AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        // one hub a row: the app lets one screen start only one screen per half second
        BiometricsActivity hub = Robolectric.buildActivity(BiometricsActivity.class).setup().get();
        hub.findViewById(R.id.faceSet).performClick();
        assertEquals(OpenFaceActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        hub = Robolectric.buildActivity(BiometricsActivity.class).setup().get();
        hub.findViewById(R.id.fingerprintSet).performClick();
        assertEquals(OpenFingerprintActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Back is pressed on the second hub, and isFinishing shows it called finish.
        hub.findViewById(R.id.img_back).performClick();
        assertTrue(hub.isFinishing());
    }
}
