/*
 * Drives face login with CAS on. setUp runs the splash to the login screen, opens
 * FaceLoginActivity for account T1001 with the camera granted, and captures the FaceActivity
 * request it starts for a result. Each test then builds FaceActivity from that request, feeds its
 * camera one made-up frame, and hands FaceActivity's result back by hand through receiveResult.
 * Whether the faces match is set by the colour of the picture bound to T1001 in the server's CAS
 * data, compared against the FACE colour drawn into the frame.
 */
package com.edu.eduapp.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.io.ByteArrayOutputStream;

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

/** Face login: FaceLoginActivity -> FaceActivity (verify) -> CAS auth login, with CAS on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceLoginTest {
    /**
     * Opaque colour drawn as the face in every camera frame. Binding a picture of this colour
     * gives a match, and binding another colour gives a refusal.
     */
    private static final int FACE = 0xFF3366CC;

    private EduServer server;
    private Application app;
    private FaceLoginActivity faceLogin;
    /**
     * The request FaceLoginActivity made at start, kept so the tests can open FaceActivity with
     * its intent and answer that same request.
     */
    private ShadowActivity.IntentForResult faceRequest;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        LoginSteps.startWithCas(server);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, FaceLoginActivity.class).putExtra("account", "T1001");
        faceLogin = Robolectric.buildActivity(FaceLoginActivity.class, intent).setup().get();
        // Taking the request and then clearing started activities empties the queue, so later
        // checks see only what each test itself causes.
        faceRequest = shadowOf(faceLogin).getNextStartedActivityForResult();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The face bound to T1001 at the CAS service: a picture of one colour. */
    private void bindFace(int color) {
        // A 160 by 160 ARGB picture filled with one colour, compressed to PNG, which is lossless,
        // so the colour survives.
        Bitmap picture = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject cas = server.data.getAsJsonObject("cas");
        JsonObject files = new JsonObject();
        // The PNG is stored Base64-encoded without line breaks under the name bound.png, which the
        // user's face URL below points to.
        files.addProperty("bound.png", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        cas.add("files", files);
        JsonObject user = new JsonObject();
        // The face URL points back at the test server's CAS file route for bound.png, so the bound
        // picture is served from the same data.
        user.addProperty("face", server.url() + "cas/webApi/file/get/bound.png");
        user.addProperty("faceDate", "1725148800000");
        cas.getAsJsonObject("users").add("T1001", user);
    }

    /** Opens FaceActivity as requested and shows the camera a frame with a face of the given colour. */
    private FaceActivity showFace() {
        // Checks that the captured request asks FaceActivity for an auth check of T1001 before the
        // test acts on it.
        assertEquals(FaceActivity.AUTH_FACE, faceRequest.intent.getIntExtra("type", 0));
        assertEquals("T1001", faceRequest.intent.getStringExtra(FaceActivity.LOGIN_NAME));
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, faceRequest.intent).setup().get();
        // A 320 by 240 white frame with a 120 by 120 square of FACE from (100,60) to (220,180),
        // centred on the frame's middle at (160,120).
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(FACE);
        new Canvas(frame).drawRect(100, 60, 220, 180, paint);
        ((CameraView) face.findViewById(R.id.camera)).previewFrame(frame);
        return face;
    }

    /**
     * Hands FaceActivity's result back to the face login screen, as a face check takes a moment:
     * the screen drops a start within 500 ms of its last one (the face screen's).
     */
    private void returnResult(Activity face) throws InterruptedException {
        Thread.sleep(500);
        shadowOf(faceLogin).receiveResult(faceRequest.intent, shadowOf(face).getResultCode(),
                shadowOf(face).getResultIntent());
    }

    @Test
    public void matchingFaceLogsIn() throws Exception {
        bindFace(FACE);
        FaceActivity face = showFace();
        // FaceActivity finishes by itself after comparing the frame with the bound face, and it
        // reports status 1000 for the match.
        assertTrue(LoginSteps.until(face::isFinishing));
        assertEquals(1000, shadowOf(face).getResultIntent().getIntExtra("status", 0));

        Thread.sleep(600); // BaseActivity lets one start through per 500 ms: the face request was one
        returnResult(face);
        Intent next = AppRun.nextStarted(0, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // userId 1001 is the backend user stored for T1001, the same value password login stores
        // in the login tests.
        assertEquals("1001", UserSPUtil.getString(app, "userId"));
        // signed in at the CAS service without a password, then at the school backend
        assertEquals("T1001", SPUtils.get(app, "loginName", ""));
        // loginWays ends at 3 here, against 1 after a password login in the login tests.
        assertEquals(3, ConfigUtil.getInt(app, "loginWays"));
    }

    @Test
    public void cameraDeniedOnceIsAskedForAgain() {
        // The camera is denied with the rationale flag set; the first permission of FaceActivity's
        // last request shows it asked for CAMERA again at start.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, faceRequest.intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(face).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void faceThatDoesNotMatchIsRefused() throws Exception {
        // A picture of a different colour from FACE, so the comparison fails.
        bindFace(0xFF33CC66);
        FaceActivity face = showFace();
        assertTrue(LoginSteps.until(() ->
                face.getSupportFragmentManager().findFragmentByTag("time") != null));
        DialogFragment retry = (DialogFragment) face.getSupportFragmentManager().findFragmentByTag("time");
        retry.requireView().findViewById(R.id.dialogCancel).performClick();
        assertTrue(LoginSteps.until(face::isFinishing));
        assertEquals(-1000, shadowOf(face).getResultIntent().getIntExtra("status", 0));

        returnResult(face);
        // The refusal appears as the edu_face_auth_failed text on the login screen, and no
        // activity is started.
        assertEquals(app.getString(R.string.edu_face_auth_failed),
                ((TextView) faceLogin.findViewById(R.id.faceMsg)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
