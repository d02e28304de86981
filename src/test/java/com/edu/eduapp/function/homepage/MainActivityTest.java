/*
 * Robolectric tests of the home screen after login. They check the default tab, tab switching,
 * unread badges placed over the message and contact tabs, the new-friend count on the contact list
 * header, and the update dialog reached from the splash screen. Conversations and requests are
 * seeded with FragmentMessageTest's helpers before login. The version entry of the server config
 * is edited through AppRun.config before the splash screen runs.
 */
package com.edu.eduapp.function.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.contact.NewFriendActivity;
import com.edu.eduapp.function.login.SplashActivity;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: tabs, badges and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A hidden badge reads as "", so a cleared badge and an absent one compare the same.
     */
    private static String badge(MainActivity main, int id) {
        TextView badge = main.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Whether the badge sits over the tab. */
    private static boolean over(MainActivity main, int badgeId, int tabId) {
        // Compares only x positions: the badge's left and right edges must both lie within the
        // tab's.
        int[] badge = new int[2];
        int[] tab = new int[2];
        View b = main.findViewById(badgeId);
        View t = main.findViewById(tabId);
        b.getLocationInWindow(badge);
        t.getLocationInWindow(tab);
        return badge[0] >= tab[0] && badge[0] + b.getWidth() <= tab[0] + t.getWidth();
    }

    /**
     * Returns the first visible fragment, or null if none is visible; tabs are shown and hidden,
     * not replaced.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirFragmentsUnderUnreadBadges() throws Exception {
        // Unread 2 plus 3 gives the message badge 5; the one request gives the contact badge 1.
        FragmentMessageTest.conversation("20002", "王芳", 2, 2, "明天见", 100);
        FragmentMessageTest.conversation("c2101jid", "计算机2101班群", 100, 3, "班会", 200);
        FragmentMessageTest.request("20005", "陈晨");
        MainActivity main = AppRun.login("20210001", "123456");
        assertEquals(1, UserSPUtil.getInt(app, UserSPUtil.IM_STATUS));
        assertEquals("20001", main.getCoreManager().getSelf().getUserId());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_service)).isChecked());
        assertTrue(shown(main) instanceof FragmentService);
        // A plain login shows no update AlertDialog, in contrast to the last test.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("5", badge(main, R.id.main_tab_one_tv));
        assertEquals("1", badge(main, R.id.main_tab_two_tv));
        assertTrue(over(main, R.id.main_tab_one_tv, R.id.rb_message));
        assertTrue(over(main, R.id.main_tab_two_tv, R.id.rb_contact));

        main.findViewById(R.id.rb_message).performClick();
        Fragment message = shown(main);
        assertTrue(message instanceof FragmentMessage);
        main.findViewById(R.id.rb_contact).performClick();
        assertTrue(shown(main) instanceof FragmentContact);
        // The message fragment is hidden, not destroyed, and the same instance comes back below.
        assertTrue(message.isHidden());
        main.findViewById(R.id.rb_message).performClick();
        assertTrue(shown(main) == message);
    }

    @Test
    public void newFriendCountReachesTheContactTab() throws Exception {
        Intent home = AppRun.login("20210001", "123456").getIntent();
        // Starts a second home screen from the login's Intent, keeping its controller so the test
        // can pause and resume it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_contact).performClick();
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_contact)).getView().findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, header.findViewById(R.id.new_friend_num).getVisibility());

        // a request comes while the home screen is away
        controller.pause();
        // Stored while the screen is paused, so only the resume can bring it into view.
        FragmentMessageTest.request("20005", "陈晨");
        controller.resume();
        AppRun.until(() -> true);
        assertEquals("1", badge(main, R.id.main_tab_two_tv));
        // Fetches the holder again, since the header may have been rebound on resume.
        View shownHeader = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) shownHeader.findViewById(R.id.new_friend_num)).getText().toString());
        assertEquals(View.VISIBLE, shownHeader.findViewById(R.id.new_friend_num).getVisibility());

        shownHeader.findViewById(R.id.NewFriend).performClick();
        assertEquals(NewFriendActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After the new-friend screen has been opened, a pause and resume clears the contact
        // badge.
        controller.pause().resume();
        assertEquals("", badge(main, R.id.main_tab_two_tv));
    }

    @Test
    public void recommendedUpdateFromTheSplashIsOffered() throws Exception {
        JsonObject version = AppRun.config(server).getAsJsonObject("version");
        // Version code 2 with updateType 2, which the test name calls a recommended update.
        version.addProperty("versionCode", 2);
        version.addProperty("updateType", 2);
        ConfigUtil.putString(app, "account", "20210001");
        ConfigUtil.putString(app, "password", "123456");
        // With a saved account and password, the splash screen logs in and starts the home screen
        // itself.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = AppRun.nextStarted(3500, 20000);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The dialog appears on the home screen built from the Intent the splash screen started,
        // and it shows the update text from the server config.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
