/*
 * Tests PushReceiver, which turns a tapped push into a page, and provides the contact and push
 * helpers that JPushTapTest reuses. tap sends the receiver an explicit broadcast with the JSON
 * under myJson, idles the main looper and returns the started activity, or null. Whether the home
 * screen is active decides the route. When it is, each type opens its page directly. When it is
 * not, the receiver starts SplashActivity and keeps the push type and JSON in MyApplication for
 * the home screen to use once, after which getPushJson returns an empty string.
 */
package com.edu.eduapp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.event.UpdateAppStatus;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.contact.NewFriendActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.homepage.alumni.MsgNtfActivity;
import com.edu.eduapp.function.login.SplashActivity;
import com.edu.eduapp.function.other.WebViewActivity;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Tapping a push notification (PushReceiver): each type's page, with the home screen up or not. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
    private Application app;
    private UpdateAppStatus notice;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNotice(UpdateAppStatus event) {
        notice = event;
    }

    /** A friend or group row of 20001's local contacts. */
    static void contact(String userId, String name, int roomFlag) {
        // roomFlag 1 marks a group with status 100; any other value makes a friend with status 2.
        // The row is stored in FriendDao under owner 20001, the IM id these tests use for account
        // 20210001.
        Friend friend = new Friend();
        friend.setOwnerId("20001");
        friend.setUserId(userId);
        friend.setNickName(name);
        friend.setStatus(roomFlag == 1 ? 100 : 2);
        friend.setRoomFlag(roomFlag);
        FriendDao.getInstance().createOrUpdateFriend(friend);
    }

    static String push(String type, String fromUser) {
        // Every payload carries all fields whatever its type, and each route reads what it needs.
        // timeSend is a numeric string; JPushTapTest swaps it for a non-numeric one to test a
        // rejected notice.
        JsonObject json = new JsonObject();
        json.addProperty("pushType", type);
        json.addProperty("fromUser", fromUser);
        json.addProperty("url", "http://news.campus.example/1");
        json.addProperty("title", "停课通知");
        json.addProperty("msg", "明天停课");
        json.addProperty("mpNme", "教务处");
        json.addProperty("timeSend", "1725148800");
        return json.toString();
    }

    /** Taps the notification: the push library's broadcast to PushReceiver; returns the page started. */
    private Intent tap(String json) {
        app.sendBroadcast(new Intent(app, PushReceiver.class).putExtra("myJson", json));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String page(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void withTheHomeScreenUpEachTypeOpensItsPage() throws Exception {
        AppRun.login("20210001", "123456");
        // Signing in leaves the home screen active, which selects the direct route.
        assertTrue(MyApplication.getInstance().getAppIsActive());
        contact("20002", "王芳", 0);
        contact("c2101jid", "计算机2101班群", 1);

        for (String type : new String[]{PushExtra.CHAT, PushExtra.SUBSCRIBE}) {
            Intent chat = tap(push(type, "20002"));
            assertEquals(ChatActivity.class.getName(), page(chat));
            Friend friend = (Friend) chat.getSerializableExtra("friend");
            assertEquals("20002", friend.getUserId());
            assertEquals("王芳", friend.getNickName());
            // Every direct chat Intent is marked as coming from the notification bar.
            assertTrue(chat.getBooleanExtra("is_notification_bar_coming", false));
        }
        // a sender not among the contacts gets a bare row to chat with
        Friend stranger = (Friend) tap(push(PushExtra.CHAT, "20005")).getSerializableExtra("friend");
        assertEquals("20005", stranger.getUserId());
        assertEquals("20001", stranger.getOwnerId());

        Intent group = tap(push(PushExtra.GROUP, "c2101jid"));
        assertEquals(MucChatActivity.class.getName(), page(group));
        assertEquals("c2101jid", group.getStringExtra("userId"));
        assertEquals("计算机2101班群", group.getStringExtra("nickName"));
        assertTrue(group.getBooleanExtra("is_notification_bar_coming", false));

        Intent web = tap(push(PushExtra.URL, ""));
        assertEquals(WebViewActivity.class.getName(), page(web));
        assertEquals("http://news.campus.example/1", web.getStringExtra("url"));
        assertEquals(MsgNtfActivity.class.getName(), page(tap(push(PushExtra.ALUMNI, ""))));
        assertEquals(NewFriendActivity.class.getName(), page(tap(push(PushExtra.NEW, ""))));

        // Important notice: no page, and an UpdateAppStatus of status 1 whose bean maps title, msg
        // to sub, mpNme, and timeSend parsed as a number. Afterwards the stored push JSON is
        // empty.
        assertNull(tap(push(PushExtra.SUBSCRIBE_IMPT, "")));
        assertEquals(1, notice.getStatus());
        JsonObject bean = new Gson().toJsonTree(notice.getBean()).getAsJsonObject();
        assertEquals("停课通知", bean.get("title").getAsString());
        assertEquals("明天停课", bean.get("sub").getAsString());
        assertEquals("教务处", bean.get("mpNme").getAsString());
        assertEquals(1725148800L, bean.get("timeSend").getAsLong());
        assertEquals("", MyApplication.getInstance().getPushJson());
    }

    @Test
    public void withoutTheHomeScreenEachTypeStartsTheAppAndKeepsThePush() throws Exception {
        // Building and then destroying MainActivity leaves the app inactive, which selects the
        // splash route.
        Robolectric.buildActivity(MainActivity.class, AppRun.login("20210001", "123456").getIntent()).setup().destroy();
        assertFalse(MyApplication.getInstance().getAppIsActive());

        // Each type except URL starts the splash and keeps its type and exact JSON, and none of
        // them posts the notice event yet.
        for (String type : new String[]{PushExtra.CHAT, PushExtra.SUBSCRIBE, PushExtra.GROUP, PushExtra.ALUMNI,
                PushExtra.NEW, PushExtra.SUBSCRIBE_IMPT}) {
            String json = push(type, "20002");
            assertEquals(SplashActivity.class.getName(), page(tap(json)));
            assertEquals(type, MyApplication.getInstance().getPushType());
            assertEquals(json, MyApplication.getInstance().getPushJson());
        }
        assertNull(notice);
        // a web notice needs no home screen under it
        assertEquals(WebViewActivity.class.getName(), page(tap(push(PushExtra.URL, ""))));
    }

    @Test
    public void aPushTappedBeforeTheAppRunsOpensOnceTheSplashHasRouted() throws Exception {
        // Stores the saved account, password and IM id without starting the app, so the splash can
        // route to the home screen by itself.
        ConfigUtil.putString(app, "account", "20210001");
        ConfigUtil.putString(app, "password", "123456");
        UserSPUtil.getShare(app).putString("imAccount", "20001").apply();
        contact("20002", "王芳", 0);
        Intent splash = tap(push(PushExtra.CHAT, "20002"));
        assertEquals(SplashActivity.class.getName(), page(splash));

        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // The splash's next start is the home screen, which in turn starts the chat from the kept
        // push.
        Intent home = AppRun.nextStarted(3500, 20000);
        assertEquals(MainActivity.class.getName(), page(home));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        Intent chat = AppRun.nextStarted(0, 2000);
        assertEquals(ChatActivity.class.getName(), page(chat));
        assertEquals("王芳", ((Friend) chat.getSerializableExtra("friend")).getNickName());
        assertTrue(chat.getBooleanExtra("is_notification_bar_coming", false));

        // the push is used up: the home screen shown again opens nothing
        assertEquals("", MyApplication.getInstance().getPushJson());
        main.destroy();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        assertNull(AppRun.nextStarted(0, 300));
    }

    @Test
    public void aTapWithoutPayloadOrSignedInUserOpensNothing() throws Exception {
        // A broadcast with no myJson extra, an empty payload and malformed JSON each start
        // nothing.
        app.sendBroadcast(new Intent(app, PushReceiver.class));
        assertNull(tap(""));
        assertNull(tap("{not json"));
        // nobody signed in
        assertNull(tap(push(PushExtra.CHAT, "20002")));
        // Nothing was kept for later either, so a later home screen has nothing to open.
        assertEquals("", MyApplication.getInstance().getPushJson());
    }
}
