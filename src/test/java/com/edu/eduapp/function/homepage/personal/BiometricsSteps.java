package com.edu.eduapp.function.homepage.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.function.login.SplashActivity;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the face and fingerprint setup tests share. */
final class BiometricsSteps {
    private BiometricsSteps() {
    }

    /**
     * 20210001 logs in with the school's CAS on, as the app does: the splash registers the CAS SDK,
     * the login screen picks the CAS route, the password login signs in at the CAS service.
     */
    static void signInWithCas(EduServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.config(server).addProperty("casStatus", 1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash moves on by itself; this waits for the screen it starts next.
        Intent next = AppRun.nextStarted(3500, 20000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The SCHOOL login type is what makes the login screen take the CAS route.
        ConfigUtil.putInt(app, ConfigUtil.LOGIN_TYPE, LoginWays.SCHOOL);
        AppRun.login("20210001", "123456");
        // Clears the screens started during sign-in, so a test's next getNextStartedActivity only
        // sees what the test itself triggers.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The CAS service's record of 20210001's bindings (face, fingerprint). */
    static JsonObject casUser(EduServer server) {
        JsonObject users = server.data.getAsJsonObject("cas").getAsJsonObject("users");
        // With no record this returns an empty object, so has("face") is simply false.
        return users.has("20210001") ? users.getAsJsonObject("20210001") : new JsonObject();
    }
}
