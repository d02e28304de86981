package com.edu.eduapp.function.homepage.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.dialog.NoTitleDialog;
import com.edu.eduapp.function.homepage.MainActivity;

import eduserver.EduServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the personal pages' tests share. */
final class PersonalSteps {
    private PersonalSteps() {
    }

    /** Logs in and shows the my tab, as a user taps it. */
    static MainActivity myTab(String account, String password) throws InterruptedException {
        // Idle after the tap so the tab switch is committed before the caller looks at its views.
        MainActivity main = AppRun.login(account, password);
        main.findViewById(R.id.rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the screen the Intent names, as Android would, after checking it names that screen. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Building with the Intent hands its extras to the screen the way a real start would.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the view and returns the Intent that it starts (screens block a second start within 500 ms). */
    static Intent tap(View view) throws InterruptedException {
        // 510 ms is just over the 500 ms guard. Idle before the tap so earlier posts settle, and
        // after it so the start is recorded. getNextStartedActivity() also removes it from the
        // queue.
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the view and waits for the toast it leads to: its text, or null if none comes. */
    static String toastAfter(View view) throws InterruptedException {
        // Reset so a toast from an earlier step is not returned; the result of until() is ignored
        // so that no toast gives null instead of failing.
        ShadowToast.reset();
        view.performClick();
        AppRun.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The question (NoTitleDialog) shown in the fragment manager: its text; confirm taps its confirm button. */
    static String question(FragmentManager manager, boolean confirm) {
        // Idle first so a dialog shown by the preceding click is attached. The text is read before
        // confirming, since confirming may dismiss the dialog. Only the first NoTitleDialog found
        // is used.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : manager.getFragments()) {
            if (f instanceof NoTitleDialog) {
                View view = f.getView();
                String text = ((TextView) view.findViewById(R.id.text)).getText().toString();
                if (confirm) {
                    view.findViewById(R.id.define).performClick();
                }
                return text;
            }
        }
        throw new AssertionError("no question shown");
    }

    /** The level lists of the options picker shown last (one per level). */
    static List<ListView> pickerLevels() {
        List<ListView> found = new ArrayList<>();
        // Collects the lists depth first, so they come in view-tree order, one per level.
        lists(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
        return found;
    }

    private static void lists(View view, List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A list of the server's personal data ("cars", "emergency", ...). */
    static JsonArray list(EduServer server, String name) {
        // Gives the live array in the server's data, so removing or adding entries changes what
        // the app loads next.
        return server.data.getAsJsonObject("personal").getAsJsonArray(name);
    }

    static JsonObject personal(EduServer server) {
        return server.data.getAsJsonObject("personal");
    }
}
