/*
 * Robolectric tests of the home screen's message tab for IM user 20001. The public helpers
 * conversation and request write straight into the local FriendDao and NewFriendDao tables before
 * login, and MainActivityTest reuses them to seed badges. messageTab logs in and switches to the
 * tab. tap waits past the half-second start guard, taps a row and returns the Intent it started.
 * The tests cover ordering by last message time, what a tap opens for each kind of row, pinning
 * and deleting, pull-to-refresh, the notice shown without an IM account, and the more menu.
 */
package com.edu.eduapp.function.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.MucChatActivity;
import com.edu.eduapp.function.chat.access.AddFriendActivity;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.function.chat.invite.InviteActivity;
import com.edu.eduapp.function.contact.NewFriendActivity;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eduserver.EduServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message tab: 20001's conversations. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMessageTest {
    /**
     * The test server, kept so a test can edit the account data before logging in.
     */
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /** 20001's conversation with userId as a received message leaves it (status 100 = a room). */
    public static void conversation(String userId, String name, int status, int unread, String content, long time) {
        Friend friend = new Friend();
        friend.setOwnerId("20001");
        friend.setUserId(userId);
        friend.setNickName(name);
        friend.setStatus(status);
        // A room flag is set exactly when status is 100.
        friend.setRoomFlag(status == 100 ? 1 : 0);
        friend.setUnReadNum(unread);
        // The friend row must exist before its last message is set, since updateLastChatMessage
        // finds it by owner and user id.
        FriendDao.getInstance().createOrUpdateFriend(friend);
        ChatMessage message = new ChatMessage();
        message.setContent(content);
        // The time decides row order: later times sort first.
        message.setDoubleTimeSend(time);
        FriendDao.getInstance().updateLastChatMessage("20001", userId, message);
    }

    /** A friend request (state 11, unread) from userId to 20001 as it is stored on arrival. */
    public static void request(String userId, String name) {
        NewFriendMessage m = new NewFriendMessage();
        m.setOwnerId("20001");
        m.setUserId(userId);
        m.setNickName(name);
        m.setFromUserId(userId);
        m.setToUserId("20001");
        m.setType(500);
        m.setState(11);
        // The packet id is derived from the user id, so each sender maps to one packet id.
        m.setPacketId("p" + userId);
        // Seconds, not milliseconds.
        m.setTimeSend(System.currentTimeMillis() / 1000);
        NewFriendDao.getInstance().createOrUpdateNewFriend(m);
    }

    private static MainActivity messageTab() throws Exception {
        MainActivity main = AppRun.login("20210001", "123456");
        main.findViewById(R.id.rb_message).performClick();
        // Waits on a condition that already holds, so only the work AppRun.until does before its
        // first check happens here.
        AppRun.until(() -> true);
        return main;
    }

    /**
     * Looks up by adapter position, so this needs the row to be laid out; otherwise the holder is
     * null.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    /** Taps row position and returns the screen it opens (after the 500 ms start guard). */
    private static Intent tap(RecyclerView list, int position) throws InterruptedException {
        // Waits past the 500 ms guard left by the previous tap.
        Thread.sleep(600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void conversationsLatestFirstAndATapOpensWhatTheyAre() throws Exception {
        conversation("20002", "王芳", 2, 2, "明天见", 100);
        conversation("c2101jid", "计算机2101班群", 100, 0, "班会", 400);
        conversation("20005", "陈晨", 0, 0, "你好", 300);
        conversation(Friend.ID_NEW_FRIEND_MESSAGE, "新的朋友", 0, 1, "陈晨", 200);
        // This conversation has no content and time 0, and it does not get a row: 4 rows appear
        // for 5 seeded entries, ordered by time 400, 300, 200, 100 as the room, 陈晨, 新的朋友 and 王芳.
        conversation("20003", "张伟", 2, 0, null, 0);
        MainActivity main = messageTab();
        RecyclerView list = main.findViewById(R.id.msg_recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("计算机2101班群", name(list, 0));
        // The no-messages status line is hidden while there are rows.
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg_status).getVisibility());

        Intent room = tap(list, 0);
        assertEquals(MucChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("c2101jid", room.getStringExtra("userId"));
        assertEquals("计算机2101班群", room.getStringExtra("nickName"));
        // A status 0 contact opens the profile screen with otherImId, while the status 2 friend at
        // row 3 opens the chat.
        Intent stranger = tap(list, 1);
        assertEquals(BasicInfoActivity.class.getName(), stranger.getComponent().getClassName());
        assertEquals("20005", stranger.getStringExtra("otherImId"));
        assertEquals(NewFriendActivity.class.getName(), tap(list, 2).getComponent().getClassName());
        // The unread counts start at 2 + 1 = 3. Opening the new-friend entry clears its 1, leaving
        // 王芳's 2.
        assertEquals("2", ((TextView) main.findViewById(R.id.main_tab_one_tv)).getText().toString());
        Intent chat = tap(list, 3);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the Friend itself under "friend", and opening it clears the last 2
        // unread.
        assertEquals("20002", ((Friend) chat.getSerializableExtra("friend")).getUserId());
        // the opened conversations are read
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_one_tv).getVisibility());
    }

    @Test
    public void longPressPinsUnpinsOrDeletes() throws Exception {
        conversation("20002", "王芳", 2, 0, "明天见", 100);
        conversation("20003", "张伟", 2, 0, "收到", 200);
        MainActivity main = messageTab();
        RecyclerView list = main.findViewById(R.id.msg_recycler_view);
        // Row 1 is 王芳, whose time 100 is older than 张伟's 200.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The first menu item offers pinning while the row is unpinned; choosing it moves 王芳 above
        // the newer 张伟.
        assertEquals(main.getString(R.string.top_chat), menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        AppRun.until(() -> true);
        assertEquals("王芳", name(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        menu = ShadowAlertDialog.getLatestAlertDialog();
        // On a pinned row the same item offers unpinning, and the list falls back to time order.
        assertEquals(main.getString(R.string.cancel_top_chat), menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        AppRun.until(() -> true);
        assertEquals("张伟", name(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Item 1 deletes the conversation of the top row, 张伟.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppRun.until(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting removes the row and clears the stored last message, but the friend record
        // remains.
        assertEquals("王芳", name(list, 0));
        // the friend stays, only the conversation goes
        assertNull(FriendDao.getInstance().getFriend("20001", "20003").getContent());
    }

    @Test
    public void pullToRefreshShowsNewConversations() throws Exception {
        MainActivity main = messageTab();
        RecyclerView list = main.findViewById(R.id.msg_recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg_status).getVisibility());
        // Seeded after the tab has loaded, so only the refresh can show it.
        conversation("20002", "王芳", 2, 1, "明天见", 100);
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_layout)).autoRefresh();
        // Advances the paused looper clock far enough for the refresh animation and the reload to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg_status).getVisibility());
    }

    @Test
    public void withoutAnImAccountTheTabShowsTheNotice() throws Exception {
        // Clears the IM account of the first server account, so after login IM_STATUS is 0 and the
        // tab shows the error notice in place of the list and menu.
        server.data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("im", "");
        MainActivity main = messageTab();
        assertEquals(0, UserSPUtil.getInt(main, UserSPUtil.IM_STATUS));
        assertEquals(View.VISIBLE, main.findViewById(R.id.msgError).getVisibility());
        assertEquals(main.getString(R.string.edu_im_error), ((TextView) main.findViewById(R.id.tips)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.imModel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_msg_more).getVisibility());
    }

    @Test
    public void moreMenuAddsAFriendOrStartsAGroup() throws Exception {
        // Starts from status 0, so the later check for 1 proves that choosing create group set it.
        CommonPersist.initStatus(0);
        MainActivity main = messageTab();
        main.findViewById(R.id.img_msg_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_msg_add_friend).performClick();
        AppRun.until(() -> true);
        assertEquals(AddFriendActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Choosing an item dismisses the popup.
        assertTrue(!menu.isShowing());

        // The half-second start guard must pass before the second menu choice can start a screen.
        Thread.sleep(600);
        main.findViewById(R.id.img_msg_more).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_msg_create_group).performClick();
        Intent group = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(group);
        assertEquals(InviteActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(1, CommonPersist.getStatus());
    }
}
