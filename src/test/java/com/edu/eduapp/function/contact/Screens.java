package com.edu.eduapp.function.contact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Screens a test opens, closed again after it: they stay registered with EventBus and the IM
 * listeners (both live for the process) until destroyed, and would answer the next test's events.
 */
public final class Screens {
    /**
     * Controllers of every screen opened since the last closeAll.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives create, start and resume; the controller is kept for closing.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(screen);
        return screen.get();
    }

    /** Lets queued main-thread work run (ButterKnife re-enables clicks from there), then closes. */
    public static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : OPEN) {
            // Pause and stop first, so the lifecycle runs in order down to the destroy that
            // unregisters the listeners.
            screen.pause().stop().destroy();
        }
        // Emptied, so the next test never destroys these screens a second time.
        OPEN.clear();
    }
}
