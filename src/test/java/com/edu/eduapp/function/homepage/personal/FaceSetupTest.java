/*
 * Drives OpenFaceActivity after a CAS sign-in: enrolling a face, a refused or cancelled enrolment,
 * switching face login, a failed save, clearing and changing a face. Enrolment goes through the
 * face library's FaceActivity. The test takes the screen's startActivityForResult request, builds
 * FaceActivity from its intent, feeds its camera view a drawn frame, waits for it to finish and
 * hands its result back through the shadow. Outcomes are read from three places: the CAS user
 * record on the server, the first account's faceStatus on the server, and the local preferences in
 * SPUtils, CASSPUtil and ConfigUtil. faceBound seeds an enrolled face before sign-in for the tests
 * that start from the set-up page.
 */
package com.edu.eduapp.function.homepage.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import ch.ielse.view.SwitchView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.login.FaceLoginActivity;
import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.net.ServerSocket;

import net.belterio.facefingerprint.Utils.SPUtils;
import net.belterio.facefingerprint.face.FaceActivity;
import net.belterio.facefingerprint.face.camera.CameraView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Face login setup: enrol a face through FaceActivity at the CAS service, switch, clear, change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceSetupTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // Granted up front, because the enrolment tests open FaceActivity, a camera screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper so it does not spill past the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A face already bound to 20210001 at the CAS service (face login on) when he logs in. */
    private void faceBound() {
        // The face URL points at a file on the test server, and faceStatus 1 on the first account
        // turns face login on there.
        JsonObject user = new JsonObject();
        user.addProperty("face", server.url() + "cas/webApi/file/get/old.png");
        user.addProperty("faceDate", "1725148800000");
        server.data.getAsJsonObject("cas").getAsJsonObject("users").add("20210001", user);
        server.data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("faceStatus", 1);
    }

    private OpenFaceActivity open() throws Exception {
        // Sign-in must come first: the setup screen is built afterwards, on the session that
        // signInWithCas leaves.
        BiometricsSteps.signInWithCas(server);
        return Robolectric.buildActivity(OpenFaceActivity.class).setup().get();
    }

    /** FaceActivity as the screen asked for it (enrol mode), shown a frame with a face. */
    private FaceActivity faceShown(ShadowActivity.IntentForResult request) {
        // Request code 1000 is what returned later hands back to the screen with the result.
        assertEquals(1000, request.requestCode);
        assertEquals(FaceActivity.RES_FACE, request.intent.getIntExtra("type", -1));
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, request.intent).setup().get();
        // A 320 by 240 white frame with a 120 by 120 blue square, from (100,60) to (220,180), is
        // what the camera view is shown.
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(0xFF3366CC);
        new Canvas(frame).drawRect(100, 60, 220, 180, paint);
        ((CameraView) face.findViewById(R.id.camera)).previewFrame(frame);
        return face;
    }

    /** Hands FaceActivity's result back to the screen once it has finished. */
    private void returned(OpenFaceActivity screen, ShadowActivity.IntentForResult request, FaceActivity face)
            throws InterruptedException {
        // FaceActivity finishes by itself after a good capture or a back press, and its result is
        // read only after that.
        assertTrue(AppRun.until(face::isFinishing));
        // The request intent goes back with FaceActivity's result code and data, the way a
        // finished activity's result reaches onActivityResult.
        shadowOf(screen).receiveResult(request.intent, shadowOf(face).getResultCode(),
                shadowOf(face).getResultIntent());
    }

    private static boolean openPage(OpenFaceActivity screen) {
        // The set-up page has the switch and no openSetting button; the page for a user who has
        // not enrolled has openSetting.
        return screen.findViewById(R.id.startAnth) != null && screen.findViewById(R.id.openSetting) == null;
    }

    private String faceLogin() {
        // Read as a string: "1" means face login is on at the school, "0" means off.
        return server.data.getAsJsonArray("accounts").get(0).getAsJsonObject().get("faceStatus").getAsString();
    }

    @Test
    public void enrolFaceThenSwitchFaceLogin() throws Exception {
        OpenFaceActivity screen = open();
        screen.findViewById(R.id.openSetting).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        FaceActivity face = faceShown(request);
        returned(screen, request, face);

        // Status 1000 in the result marks a successful enrolment; the cancel case below returns
        // -1000.
        assertEquals(1000, shadowOf(face).getResultIntent().getIntExtra("status", 0));
        assertEquals("人脸录入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(openPage(screen));
        assertTrue(BiometricsSteps.casUser(server).has("face"));
        // The face library's own preference records the same 1000.
        assertEquals(1000, SPUtils.get(app, "faceStatus", 0));
        // face login is on at the school too: the next login's account check offers it
        assertEquals("1", faceLogin());
        // With face chosen as the login way, pressing next after the account goes to the face
        // login screen.
        ConfigUtil.putInt(app, ConfigUtil.LOGIN_WAYS, LoginWays.FACE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editAccount)).setText("20210001");
        login.findViewById(R.id.next).performClick();
        assertEquals(FaceLoginActivity.class.getName(), AppRun.nextStarted(0, 10000).getComponent().getClassName());

        // the switch starts from the local flag (on after enrolling); off, then on at the school
        SwitchView onOff = screen.findViewById(R.id.startAnth);
        assertTrue(onOff.isOpened());
        onOff.performClick();
        // The local flag is waited on before the server value is read, so the save has completed
        // first.
        assertTrue(AppRun.until(() -> !CASSPUtil.getBoolean(app, "face")));
        assertEquals("0", faceLogin());
        onOff.performClick();
        assertTrue(AppRun.until(() -> CASSPUtil.getBoolean(app, "face")));
        assertEquals("1", faceLogin());
        // Turning the switch back on also sets ConfigUtil's isOpenFace.
        assertTrue(ConfigUtil.getBoolean(app, "isOpenFace"));
        assertTrue(onOff.isOpened());
    }

    @Test
    public void refusedOrCancelledEnrolmentStaysOnTheSetupPage() throws Exception {
        OpenFaceActivity screen = open();
        // the CAS login has lapsed: the face passes the liveness check but is not bound
        server.data.getAsJsonObject("cas").add("userTokens", new JsonObject());
        screen.findViewById(R.id.openSetting).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        FaceActivity face = faceShown(request);
        // After the refusal FaceActivity stays open, so the user can try again or back out.
        assertTrue(AppRun.until(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(face.isFinishing());

        // Backing out of FaceActivity returns status -1000 and shows the cancel toast.
        face.findViewById(R.id.titleLeft).performClick();
        returned(screen, request, face);
        assertEquals(-1000, shadowOf(face).getResultIntent().getIntExtra("status", 0));
        assertEquals(app.getString(R.string.edu_face_auth_cancel), ShadowToast.getTextOfLatestToast());
        // Nothing was bound: the page still offers openSetting, the local flag is off and the
        // server has no face.
        assertNotNull(screen.findViewById(R.id.openSetting));
        assertFalse(CASSPUtil.getBoolean(app, "face"));
        assertFalse(BiometricsSteps.casUser(server).has("face"));
    }

    @Test
    public void switchGoesBackWhenTheSaveFails() throws Exception {
        // The face is bound but the local flag is unset, so the page shows the switch turned off.
        faceBound();
        OpenFaceActivity screen = open();
        assertTrue(openPage(screen));
        SwitchView face = screen.findViewById(R.id.startAnth);
        assertFalse(face.isOpened());
        // Binding to port 0 takes a free port, which closes again when the try block ends, so the
        // app's base URL now names a port where nothing listens.
        try (ServerSocket closed = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // Clears earlier toasts so the wait below sees only the failure's toast.
        ShadowToast.reset();
        face.performClick();
        assertTrue(AppRun.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals("服务器连接异常！", ShadowToast.getTextOfLatestToast());
        // After the failure the switch is back off, and neither local flag was set.
        assertFalse(face.isOpened());
        assertFalse(CASSPUtil.getBoolean(app, "face"));
        assertFalse(ConfigUtil.getBoolean(app, "isOpenFace"));
    }

    @Test
    public void clearFaceUnbindsIt() throws Exception {
        faceBound();
        // The local flag starts on, so clearing can be seen to turn it off.
        CASSPUtil.putBoolean(app, "face", true);
        OpenFaceActivity screen = open();
        screen.findViewById(R.id.clearFace).performClick();
        // Lets the confirm dialog fragment tagged clear be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("clear");
        // define confirms the clear.
        ask.requireView().findViewById(R.id.define).performClick();

        // Clearing unbinds at the server, writes 0 to the library's faceStatus (the default -1
        // shows it was written), drops the local flag and turns face login off at the school.
        assertTrue(AppRun.until(() -> screen.findViewById(R.id.openSetting) != null));
        assertFalse(BiometricsSteps.casUser(server).has("face"));
        assertEquals(0, SPUtils.get(app, "faceStatus", -1));
        assertFalse(CASSPUtil.getBoolean(app, "face"));
        assertEquals("0", faceLogin());
    }

    @Test
    public void changeFaceUnbindsAndEnrolsAgain() throws Exception {
        faceBound();
        OpenFaceActivity screen = open();
        // Change first unbinds the old face and then asks for a new enrolment; both must have
        // happened before the request is taken.
        screen.findViewById(R.id.changeFace).performClick();
        assertTrue(AppRun.until(() -> !BiometricsSteps.casUser(server).has("face")
                && shadowOf(screen).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        returned(screen, request, faceShown(request));

        assertTrue(openPage(screen));
        String face = BiometricsSteps.casUser(server).get("face").getAsString();
        // A new face file has replaced the old one.
        assertNotEquals(server.url() + "cas/webApi/file/get/old.png", face);
        assertTrue(CASSPUtil.getBoolean(app, "face"));
    }

    @Test
    public void changeFaceGivenUpLeavesTheSetupPage() throws Exception {
        faceBound();
        CASSPUtil.putBoolean(app, "face", true);
        OpenFaceActivity screen = open();
        screen.findViewById(R.id.changeFace).performClick();
        assertTrue(AppRun.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // This FaceActivity is shown no frame and is backed out of.
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, request.intent).setup().get();
        face.findViewById(R.id.titleLeft).performClick();
        returned(screen, request, face);

        // The old face was already unbound, so giving up leaves the page for a user who has not
        // enrolled, with the local flag off.
        assertNotNull(screen.findViewById(R.id.openSetting));
        assertFalse(CASSPUtil.getBoolean(app, "face"));
    }
}
