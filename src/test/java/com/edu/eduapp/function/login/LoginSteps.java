package com.edu.eduapp.function.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.edu.eduapp.AppRun;

import eduserver.EduServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the login tests share. */
final class LoginSteps {
    private LoginSteps() {
    }

    /** Runs the main looper while real time passes (the network answers) until done holds, 10 s at most. */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        // Works in steps of 10 ms, so 1000 rounds make the 10 s limit. The sleep lets real time
        // pass for network replies between looper runs.
        for (int waited = 0; waited < 10000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Does the action and waits for the toast it leads to: its text, or null if none comes. */
    static String toastAfter(Runnable action) throws InterruptedException {
        // Clearing first keeps a toast from an earlier step from being read as this action's
        // toast.
        ShadowToast.reset();
        action.run();
        // The result of until is ignored: if no toast comes within 10 s, the text read below is
        // null.
        until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Turns CAS on at the server and runs the splash up to the login screen, as the app starts:
     * it registers the CAS SDK, which the CAS and face routes need.
     */
    static void startWithCas(EduServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // casStatus 1 turns CAS on in the served config. The permission is needed for the SDK
        // registration.
        AppRun.config(server).addProperty("casStatus", 1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppRun.nextStarted(3500, 20000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
