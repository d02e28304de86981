/*
 * Tests the manifest-registered receiver of the second push channel. It sends broadcasts carrying
 * the push library's actions and a JSON extra, then reads which activity was started. Payloads and
 * local contacts come from PushTapTest's push and contact helpers. The test registers itself on
 * the default EventBus in setUp and unregisters in tearDown, so onNotice captures any
 * UpdateAppStatus posted while a push is handled.
 */
package com.edu.eduapp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.event.UpdateAppStatus;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.contact.NewFriendActivity;
import com.edu.eduapp.function.homepage.alumni.MsgNtfActivity;
import com.edu.eduapp.xmpp.bean.Friend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a notification of the second push channel (receiver.MyReceiver, registered in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class JPushTapTest {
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

    /**
     * Delivered on the main thread, so the event lands while broadcast idles the looper.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNotice(UpdateAppStatus event) {
        notice = event;
    }

    /** The push service's broadcast of the action with the push's JSON; returns the page started. */
    private Intent broadcast(String action, String json) {
        // The category is the app's package name and the payload sits under
        // JPushInterface.EXTRA_EXTRA. Idling the main looper lets the receiver finish before the
        // started activity, or null, is read.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, json));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent tap(String json) {
        return broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, json);
    }

    @Test
    public void eachTypeOpensItsPageForKnownSenders() throws Exception {
        AppRun.login("20210001", "123456");
        PushTapTest.contact("20002", "王芳", 0);
        PushTapTest.contact("c2101jid", "计算机2101班群", 1);

        // Chat and subscribe pushes from a stored friend both open ChatActivity.
        // FLAG_ACTIVITY_NEW_TASK is set because Android requires it when a receiver rather than an
        // activity starts a page.
        for (String type : new String[]{PushExtra.CHAT, PushExtra.SUBSCRIBE}) {
            Intent chat = tap(PushTapTest.push(type, "20002"));
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("王芳", ((Friend) chat.getSerializableExtra("friend")).getNickName());
            assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        Intent group = tap(PushTapTest.push(PushExtra.GROUP, "c2101jid"));
        assertEquals(MucChatActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("c2101jid", group.getStringExtra("userId"));
        assertEquals("计算机2101班群", group.getStringExtra("nickName"));
        assertEquals(MsgNtfActivity.class.getName(), tap(PushTapTest.push(PushExtra.ALUMNI, "")).getComponent().getClassName());
        assertEquals(NewFriendActivity.class.getName(), tap(PushTapTest.push(PushExtra.NEW, "")).getComponent().getClassName());

        // The important-notice type opens no page. Instead it posts an UpdateAppStatus with status
        // 1 whose bean carries the push's title.
        assertNull(tap(PushTapTest.push(PushExtra.SUBSCRIBE_IMPT, "")));
        assertEquals(1, notice.getStatus());
        assertEquals("停课通知", new Gson().toJsonTree(notice.getBean()).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void unknownSendersWebNoticesAndOtherBroadcastsOpenNothing() throws Exception {
        AppRun.login("20210001", "123456");
        // chats only open for contacts already stored
        assertNull(tap(PushTapTest.push(PushExtra.CHAT, "20005")));
        assertNull(tap(PushTapTest.push(PushExtra.GROUP, "c2101jid")));
        assertNull(tap(PushTapTest.push(PushExtra.URL, "")));
        // arrival of a push (not a tap) is only logged
        assertNull(broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, PushTapTest.push(PushExtra.NEW, "")));
        // a notice with a bad send time is dropped
        JsonObject bad = JsonParser.parseString(PushTapTest.push(PushExtra.SUBSCRIBE_IMPT, "")).getAsJsonObject();
        // A non-numeric timeSend makes the notice be dropped: no page and no event.
        bad.addProperty("timeSend", "soon");
        assertNull(tap(bad.toString()));
        assertNull(notice);
    }
}
