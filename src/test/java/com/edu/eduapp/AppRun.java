package com.edu.eduapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.login.PWLoginActivity;
import com.edu.eduapp.http.httpHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eduserver.EduServer;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** Runs the app under Robolectric against the server replacement, as Android would. */
public final class AppRun {
    private AppRun() {
    }

    /** Starts the server replacement (once), resets its state from its data file and points the app at it. */
    public static EduServer server() throws Exception {
        EduServer server = EduServer.start(0);
        // Data is replaced while holding the server's lock, so code locking the same object sees
        // the old data or the full seed, never a mix.
        synchronized (server) {
            JsonObject seed;
            try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
                seed = JsonParser.parseReader(r).getAsJsonObject();
            }
            // The loop runs over a copy of the keys, because removing while iterating keySet
            // itself would throw ConcurrentModificationException.
            for (String key : new ArrayList<>(server.data.keySet())) {
                server.data.remove(key);
            }
            for (String key : seed.keySet()) {
                server.data.add(key, seed.get(key));
            }
        }
        // The app is pointed at the server only after the data reset, so its first request sees
        // the seeded data.
        httpHelper.URL = server.url();
        // Robolectric's pid is 0, which has no /proc status for the app's trace check to read
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        return server;
    }

    /**
     * Logs in with the password screen as a user would, and returns the MainActivity it opens,
     * started from that Intent.
     */
    public static MainActivity login(String account, String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PWLoginActivity.class).putExtra("account", account);
        PWLoginActivity screen = Robolectric.buildActivity(PWLoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editPassword)).setText(password);
        // READ_PHONE_STATE is granted before the click, so the login path doesn't stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.findViewById(R.id.accountLogin).performClick();
        // maxStepMs 0 never advances virtual time, so no scheduled timeout fires while waiting up
        // to 10 s of real time.
        Intent main = nextStarted(0, 10000);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Runs the main looper while real time passes (the network answers) until done holds, 10 s at most. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms sleeps gives about 10 s, plus the time spent idling.
        for (int waited = 0; waited < 10000; waited += 10) {
            // idle() runs only tasks that are already due. The virtual clock does not move here.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The server's config section, for a test to change. */
    public static JsonObject config(EduServer server) {
        return server.data.getAsJsonObject("config");
    }

    /**
     * Runs the main looper until the app starts an activity: it waits in real time while the
     * network answers, and lets virtual time pass only up to tasks due within maxStepMs, so
     * timeouts further away don't fire. Returns null after maxRealMs of real time.
     */
    public static Intent nextStarted(long maxStepMs, long maxRealMs) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long waited = 0; waited < maxRealMs; waited += 10) {
            looper.idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            // A due time of zero or less, or beyond maxStepMs, makes the loop wait in real time
            // instead.
            long due = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (due > 0 && due <= maxStepMs) {
                // The virtual clock moves by exactly due, which runs that task. With maxStepMs
                // 500, a task 300 ms away moves the clock 300 ms, while one 600 ms away never
                // runs.
                looper.idleFor(Duration.ofMillis(due));
            } else {
                Thread.sleep(10);
            }
        }
        return null;
    }
}
