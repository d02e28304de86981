/*
 * Exercises the person info screen for account 20001 against the EduServer's JSON data. Follow
 * records under im.follows are seeded and read back, and new-friend messages sent over the message
 * link are found under im.messages. open builds the screen for an IM id and waits until a name
 * shows or a toast appears. toastAfter resets toasts before a tap, so only that tap's toast is
 * read. The static helpers are also used by NewFriendActivityTest.
 */
package com.edu.eduapp.function.chat.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A person's info and adding him as a friend, for 20001. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoActivityTest {
    /**
     * Its data JSON is both seeded and inspected by the helpers below.
     */
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.login("20210001", "123456");
    }

    /** from's follow record of to on the IM server (1 asked, 2 friends, -1 blacklisted). */
    static void follow(EduServer server, String from, String to, int status) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", from);
        f.addProperty("toUserId", to);
        f.addProperty("status", status);
        f.addProperty("offlineNoPushMsg", 0);
        f.addProperty("openTopChatTime", 0);
        f.addProperty("createTime", 1725148800);
        server.data.getAsJsonObject("im").getAsJsonArray("follows").add(f);
    }

    /** The status of from's follow record of to on the IM server, 0 if none. */
    static int followStatus(EduServer server, String from, String to) {
        // Linear scan where the first matching pair wins. A result of 0 means no record, which is
        // distinct from -1 for blacklisted.
        for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(from) && f.get("toUserId").getAsString().equals(to)) {
                return f.get("status").getAsInt();
            }
        }
        return 0;
    }

    /** The new-friend message 20001 sent to to over the message link, or null. */
    static JsonObject sentNewFriend(EduServer server, String to) {
        for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if ("newFriend".equals(m.get("kind").getAsString()) && "20001".equals(m.get("from").getAsString())
                    && to.equals(m.get("to").getAsString())) {
                return m.getAsJsonObject("message");
            }
        }
        return null;
    }

    /**
     * Toasts are reset before the screen is built, so a toast left from an earlier open cannot end
     * the wait. The wait result is ignored, and callers check the screen themselves.
     */
    private static BasicInfoActivity open(String imId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity.class).putExtra("otherImId", imId);
        ShadowToast.reset();
        BasicInfoActivity info = Robolectric.buildActivity(BasicInfoActivity.class, intent).setup().get();
        AppRun.until(() -> text(info, R.id.tv_name).length() > 0 || ShadowToast.getLatestToast() != null);
        return info;
    }

    private static String text(BasicInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /**
     * Resetting first means the returned text belongs to this tap and not to anything before it.
     */
    private static String toastAfter(Runnable tap) throws InterruptedException {
        ShadowToast.reset();
        tap.run();
        AppRun.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Writing to the person starts ChatActivity with the peer as a serialized Friend. In these
     * tests its status is 1 for a stranger and 2 for a friend.
     */
    private static Friend chatWith(BasicInfoActivity info) {
        info.findViewById(R.id.btn_send_msg).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return (Friend) chat.getSerializableExtra("friend");
    }

    @Test
    public void showsTheInfoAndAPlainFollowWaitsForTheAnswer() throws Exception {
        BasicInfoActivity info = open("20005");
        assertEquals("陈晨", text(info, R.id.tv_name));
        assertEquals("计算机学院", text(info, R.id.tv_information));
        assertEquals("13800000005", text(info, R.id.tv_tel));
        LinearLayout roles = info.findViewById(R.id.ll_relationship);
        assertEquals(1, roles.getChildCount());
        assertEquals("学生", ((TextView) roles.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_send_msg).getVisibility());

        // With no follow from 20005, adding only says hello. It gives the say_hello_success toast,
        // a follow with status 1, and a type-500 new-friend message.
        assertEquals(info.getString(R.string.say_hello_success), toastAfter(() -> info.findViewById(R.id.btn_add_friend).performClick()));
        assertEquals(1, followStatus(server, "20001", "20005"));
        assertTrue(AppRun.until(() -> sentNewFriend(server, "20005") != null));
        assertEquals(500, sentNewFriend(server, "20005").get("type").getAsInt());
        NewFriendMessage record = NewFriendDao.getInstance().getAllNewFriendMsg("20001").get(0);
        // State 10 marks the sender's own copy of the request.
        assertEquals(10, record.getState());
        AppRun.until(() -> true);
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_add_friend).getVisibility());
        // not a friend yet: a chat with a stranger
        assertEquals(1, chatWith(info).getStatus());
    }

    @Test
    public void addingAFollowerMakesFriendsAtOnce() throws Exception {
        // Seeding 20005's pending follow of 20001 makes the add mutual. Both server records and
        // the local friend become status 2.
        follow(server, "20005", "20001", 1);
        BasicInfoActivity info = open("20005");
        assertEquals(info.getString(R.string.add_attention_success), toastAfter(() -> info.findViewById(R.id.btn_add_friend).performClick()));
        assertEquals(2, followStatus(server, "20001", "20005"));
        assertEquals(2, followStatus(server, "20005", "20001"));
        assertEquals(2, FriendDao.getInstance().getFriend("20001", "20005").getStatus());
        // The add button hides once the two are friends.
        assertTrue(AppRun.until(() -> info.findViewById(R.id.btn_add_friend).getVisibility() == View.GONE));
        Friend friend = chatWith(info);
        assertEquals("20005", friend.getUserId());
        assertEquals(2, friend.getStatus());
    }

    @Test
    public void aFriendCanOnlyBeWrittenToAndOneselfNeither() throws Exception {
        // 20003 is a friend at the server, though not in this phone's database yet
        BasicInfoActivity friend = open("20003");
        // The button state follows the server's relationship, not the local database.
        assertEquals(View.GONE, friend.findViewById(R.id.btn_add_friend).getVisibility());
        assertEquals(View.VISIBLE, friend.findViewById(R.id.btn_send_msg).getVisibility());

        // One's own id shows the name but hides both buttons.
        BasicInfoActivity info = open("20001");
        assertEquals("李明", text(info, R.id.tv_name));
        assertEquals(View.GONE, info.findViewById(R.id.btn_add_friend).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.btn_send_msg).getVisibility());
    }

    @Test
    public void unknownUserRefusalAndServerDownAreToldByToast() throws Exception {
        // An unknown id ends in a toast with the server's message instead of a name.
        open("99999");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        // 陈晨 has blacklisted 20001
        follow(server, "20005", "20001", -1);
        BasicInfoActivity info = open("20005");
        // A blacklisting record makes the add fail, and no follow from 20001 is written
        // (followStatus gives 0).
        assertEquals(info.getString(R.string.add_attention_fail), toastAfter(() -> info.findViewById(R.id.btn_add_friend).performClick()));
        assertEquals(0, followStatus(server, "20001", "20005"));

        // Same closed-port trick as in AddFriendActivityTest, so every request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            httpHelper.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // Adding while the server is unreachable gives net_exception, while loading the info gives
        // a different toast text.
        assertEquals(info.getString(R.string.net_exception), toastAfter(() -> info.findViewById(R.id.btn_add_friend).performClick()));
        open("20003");
        assertEquals("服务器连接异常！", ShadowToast.getTextOfLatestToast());
        // None of the failed attempts sent a new-friend message.
        assertNull(sentNewFriend(server, "20005"));
    }
}
