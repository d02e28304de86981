package com.edu.eduapp.function.chat.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.http.httpHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eduserver.EduServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps of the people pickers: their lists, the screens they start, the groups at the server. */
public final class InviteSteps {
    private InviteSteps() {
    }

    /** Opens the screen the Intent the app started next names (it must be cls). */
    public static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        // Null here means no screen was started. That fails the test rather than waiting further.
        Intent intent = AppRun.nextStarted(0, 10000);
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Builds a new screen from that Intent, as the system would start it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The row of the screen's list that shows text, once the list holds it. */
    public static View row(Activity screen, String text) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // An array, because the lambda below may only capture effectively final locals.
        View[] found = new View[1];
        // The wait's own result is ignored; the assertion below names the text that was never
        // found.
        AppRun.until(() -> (found[0] = find(list, text)) != null);
        assertNotNull("no row " + text, found[0]);
        return found[0];
    }

    private static View find(RecyclerView list, String text) {
        // Robolectric does no layout by itself. Measuring at 1080x1920 makes the list create its
        // rows, so only rows that fit on such a screen are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // Contains, not equals, so a row matches when the text is part of a longer text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Searches all descendants depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view and waits for the toast it leads to. */
    public static String toastAfter(View view) throws InterruptedException {
        // Cleared first so an earlier toast is not taken for this one. Null is returned when no
        // toast appears.
        ShadowToast.reset();
        view.performClick();
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static JsonObject room(EduServer server, String key, String value) {
        for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("rooms")) {
            // The first room whose field equals the value. When none matches, members fails on the
            // null.
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static List<String> members(EduServer server, String roomId) {
        List<String> members = new ArrayList<>();
        // Kept in server order; the tests compare whole lists, so order matters.
        for (JsonElement m : room(server, "id", roomId).getAsJsonArray("members")) {
            members.add(m.getAsString());
        }
        return members;
    }

    /** Adds 张0 to 张19 (like 张伟), so a search for 张 finds a second page of 20: 张19. */
    public static void namesakes(EduServer server) {
        JsonArray accounts = server.data.getAsJsonArray("accounts");
        for (int i = 0; i < 20; i++) {
            // Copies of the account at index 2. Account, userId, keyId and im all become "4" + i,
            // e.g. "40" to "419".
            JsonObject a = accounts.get(2).getAsJsonObject().deepCopy();
            for (String key : new String[]{"account", "userId", "keyId", "im"}) {
                a.addProperty(key, "4" + i);
            }
            a.addProperty("name", "张" + i);
            accounts.add(a);
        }
    }

    /** Pulls the list up for more, as a user's drag does; false when it cannot load more. */
    public static boolean pullUp(SmartRefreshLayout layout) {
        // Idled before, so an earlier load has finished. autoLoadMore returns false when no load
        // can start, and the idle after lets the started load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean started = layout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return started;
    }

    /** A pull-up with the server away fails (a toast says so); the next one, with it back, loads that page: 张19. */
    public static void pullUpFailingOnce(EduServer server, SmartRefreshLayout layout, RecyclerView list) throws InterruptedException {
        // Points the client away from the server, so this pull-up fails.
        httpHelper.URL = "http://127.0.0.1:9/";
        ShadowToast.reset();
        assertTrue(pullUp(layout));
        assertTrue(AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null));
        httpHelper.URL = server.url();
        assertTrue(pullUp(layout));
        // 21 = the 20 rows of page one plus 张19.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 21));
    }
}
