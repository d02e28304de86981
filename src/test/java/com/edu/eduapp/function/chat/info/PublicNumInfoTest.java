/*
 * Tests PublicNumInfoActivity, the profile screen opened for a user id, against the server's
 * im.follows and im.messages arrays. It covers following, the greeting sent when the id is a
 * person, unfollowing through a popup and a confirm dialog, and the no-disturb and pin switches.
 * Every test logs in as the user the helpers hard-code as 20001 and opens screens through Screens,
 * which tearDown closes. Toasts and server changes are polled with AppRun.until. Failure paths
 * point httpHelper.URL at a port that was just freed, and expect net_exception toasts with the
 * switches left as they were.
 */
package com.edu.eduapp.function.chat.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.contact.Screens;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.contact.PublicNumActivity;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A public number's profile: follow, unfollow, no-disturb and pin. */
@RunWith(RobolectricTestRunner.class)
public class PublicNumInfoTest {
    private EduServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // Logging in before every test lets the helpers assume owner 20001.
        AppRun.login("20210001", "123456");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Closes every screen opened through Screens, so none carries over into the next test.
        Screens.closeAll();
    }

    /** The profile as the search and the category lists open it. */
    private static PublicNumInfoActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicNumInfoActivity.class).putExtra("userId", userId);
        return Screens.open(PublicNumInfoActivity.class, intent);
    }

    private static String text(PublicNumInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean toast(int id) {
        // Compares only the most recent toast.
        return app.getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    /** 20001's follow of to on the server, or null. */
    private JsonObject follow(String to) {
        // Matches owner and target and returns the first such follow, or null once the follow is
        // removed.
        for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals("20001") && f.get("toUserId").getAsString().equals(to)) {
                return f;
            }
        }
        return null;
    }

    /** The type of the last new-friend message 20001 sent to to, or 0. */
    private int sentType(String to) {
        int type = 0;
        for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            // Only newFriend entries count; other kinds of message to the same target are skipped.
            if (m.get("kind").getAsString().equals("newFriend") && m.get("to").getAsString().equals(to)) {
                type = m.getAsJsonObject("message").get("type").getAsInt();
            }
        }
        return type;
    }

    private static NewFriendMessage newFriend(String userId) {
        // Reads 20001's local new-friend records and returns the first with a matching user id.
        for (NewFriendMessage m : NewFriendDao.getInstance().getAllNewFriendMsg("20001")) {
            if (m.getUserId().equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** A list of followed numbers open, so the local friend is stored and the refresh is seen. */
    private static RecyclerView followedList() throws Exception {
        // Opened with a null intent. The list starts with one item, which the follow and unfollow
        // tests expect to grow to 2 and shrink to 0.
        RecyclerView list = Screens.open(PublicNumActivity.class, null).findViewById(R.id.recyclerView);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1));
        return list;
    }

    @Test
    public void followsANumberThenOpensItsChat() throws Exception {
        RecyclerView followed = followedList();
        PublicNumInfoActivity screen = open("10102");
        View button = screen.findViewById(R.id.tv_add_or_remove);
        // Fields fill after the profile loads, and only then does the button become visible.
        assertTrue(AppRun.until(() -> button.getVisibility() == View.VISIBLE));
        assertEquals("校园新闻", text(screen, R.id.tv_name));
        assertEquals(app.getString(R.string.sub_number), text(screen, R.id.tv_type));
        assertEquals("党委宣传部", text(screen, R.id.tv_main_body));
        assertEquals("每日校园新闻", text(screen, R.id.tv_brief));
        assertEquals(app.getString(R.string.attention), text(screen, R.id.tv_add_or_remove));
        // Not yet followed: the button reads attention and the more icon is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.img_right2).getVisibility());

        button.performClick();
        assertTrue(AppRun.until(() -> toast(R.string.add_attention_success)));
        // Following stores a follow with status 2, sends type 508, keeps a local new-friend record
        // in state 22 and a friend with mpType 5.
        assertEquals(2, follow("10102").get("status").getAsInt());
        assertEquals(508, sentType("10102"));
        assertEquals(22, newFriend("10102").getState());
        assertEquals(5, FriendDao.getInstance().getFriend("20001", "10102").getMpType());
        // The same button now reads edu_join_subscribe, and the notify and more controls appear.
        assertTrue(AppRun.until(() -> app.getString(R.string.edu_join_subscribe).equals(text(screen, R.id.tv_add_or_remove))));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_notify).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_right2).getVisibility());
        assertTrue(AppRun.until(() -> followed.getAdapter().getItemCount() == 2));

        // Tapped again while followed, the button opens the chat with the number as its friend.
        button.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10102", ((Friend) chat.getSerializableExtra("friend")).getUserId());
    }

    @Test
    public void aPersonIsGreetedInstead() throws Exception {
        // 20005 is a person, so the button greets instead: follow status 1, message type 500,
        // local state 10.
        PublicNumInfoActivity screen = open("20005");
        View button = screen.findViewById(R.id.tv_add_or_remove);
        assertTrue(AppRun.until(() -> button.getVisibility() == View.VISIBLE));
        button.performClick();
        assertTrue(AppRun.until(() -> toast(R.string.say_hello_success)));
        assertEquals(1, follow("20005").get("status").getAsInt());
        assertEquals(500, sentType("20005"));
        assertEquals(10, newFriend("20005").getState());
    }

    @Test
    public void aRefusedOrFailedFollowSaysSo() throws Exception {
        // Seeds a follow from the number to the user with status -1. Following then fails and
        // leaves no follow from 20001.
        JsonObject refused = new JsonObject();
        refused.addProperty("userId", "10102");
        refused.addProperty("toUserId", "20001");
        refused.addProperty("status", -1);
        refused.addProperty("offlineNoPushMsg", 0);
        refused.addProperty("openTopChatTime", 0);
        server.data.getAsJsonObject("im").getAsJsonArray("follows").add(refused);
        PublicNumInfoActivity screen = open("10102");
        View button = screen.findViewById(R.id.tv_add_or_remove);
        assertTrue(AppRun.until(() -> button.getVisibility() == View.VISIBLE));
        button.performClick();
        assertTrue(AppRun.until(() -> toast(R.string.add_attention_fail)));
        assertNull(follow("10102"));

        // Binds a free port and closes it when the try block ends, so the URL names a port with
        // nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        // Runs queued main-thread work before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        assertTrue(AppRun.until(() -> toast(R.string.net_exception)));
        // After the network error the button still reads attention.
        assertEquals(app.getString(R.string.attention), text(screen, R.id.tv_add_or_remove));

        // Resets the toast history so the next wait sees only a toast from the newly opened
        // screen.
        ShadowToast.reset();
        View offline = open("10102").findViewById(R.id.tv_add_or_remove);
        assertTrue(AppRun.until(() -> toast(R.string.net_exception)));
        // When the profile cannot load, the button stays hidden.
        assertEquals(View.GONE, offline.getVisibility());
    }

    @Test
    public void noDisturbAndPinAreSavedOrRolledBack() throws Exception {
        followedList();
        // 10100 is the followed number that the list shows.
        PublicNumInfoActivity screen = open("10100");
        SwitchView noDisturb = screen.findViewById(R.id.sb_no_disturb);
        SwitchView top = screen.findViewById(R.id.sb_top_chat);
        // fl_top_chat shows once the profile is loaded as followed, and both switches start off.
        assertTrue(AppRun.until(() -> screen.findViewById(R.id.fl_top_chat).getVisibility() == View.VISIBLE));
        assertTrue(!noDisturb.isOpened() && !top.isOpened());

        noDisturb.performClick();
        // The server field changes first; the local friend row matches it after the looper runs.
        assertTrue(AppRun.until(() -> follow("10100").get("offlineNoPushMsg").getAsInt() == 1));
        assertTrue(noDisturb.isOpened());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, FriendDao.getInstance().getFriend("20001", "10100").getOfflineNoPushMsg());

        top.performClick();
        // Pinning stores a non-zero openTopChatTime, and unpinning resets it to 0 on the server
        // and locally.
        assertTrue(AppRun.until(() -> follow("10100").get("openTopChatTime").getAsLong() != 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(0, FriendDao.getInstance().getFriend("20001", "10100").getTopTime());
        top.performClick();
        assertTrue(AppRun.until(() -> follow("10100").get("openTopChatTime").getAsLong() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, FriendDao.getInstance().getFriend("20001", "10100").getTopTime());

        // refused by the server (no longer followed there), then the server down
        server.data.getAsJsonObject("im").getAsJsonArray("follows").remove(follow("10100"));
        // With the follow removed, the server refuses the pin: a tip_edit_failed toast, and the
        // switch goes back off.
        top.performClick();
        assertTrue(AppRun.until(() -> toast(R.string.tip_edit_failed)));
        assertTrue(!top.isOpened());
        try (ServerSocket socket = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        // With the server down, no-disturb stays on and the local row keeps 1.
        noDisturb.performClick();
        assertTrue(AppRun.until(() -> toast(R.string.net_exception)));
        assertTrue(noDisturb.isOpened());
        assertEquals(1, FriendDao.getInstance().getFriend("20001", "10100").getOfflineNoPushMsg());
    }

    /** More, then unfollow: the question asked. */
    private View askToUnfollow(PublicNumInfoActivity screen, View more) {
        // Opens the more popup, taps cancel-attention in it, then idles the looper so the
        // publicNumDelete dialog is attached.
        more.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel_attention).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("publicNumDelete")).getView();
    }

    @Test
    public void unfollowsAfterConfirming() throws Exception {
        RecyclerView followed = followedList();
        PublicNumInfoActivity screen = open("10100");
        View more = screen.findViewById(R.id.img_right2);
        assertTrue(AppRun.until(() -> more.getVisibility() == View.VISIBLE));
        View dialog = askToUnfollow(screen, more);
        assertEquals(app.getString(R.string.sure_cancel_attention), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // Cancel closes the dialog and leaves the follow at status 2.
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("publicNumDelete"));
        assertEquals(2, follow("10100").get("status").getAsInt());

        // A fresh dialog is asked for and confirmed this time.
        askToUnfollow(screen, more).findViewById(R.id.define).performClick();

        assertTrue(AppRun.until(() -> toast(R.string.cancel_attention_success)));
        // Confirming removes the server follow and the local friend, resets the button and hides
        // notify. A type 505 message then follows, and the followed list drops to zero.
        assertNull(follow("10100"));
        assertNull(FriendDao.getInstance().getFriend("20001", "10100"));
        assertEquals(app.getString(R.string.attention), text(screen, R.id.tv_add_or_remove));
        assertEquals(View.GONE, screen.findViewById(R.id.fl_notify).getVisibility());
        assertTrue(AppRun.until(() -> sentType("10100") == 505));
        assertTrue(AppRun.until(() -> followed.getAdapter().getItemCount() == 0));
    }
}
