/*
 * Tests ForwardActivity and the search and department screens it opens, for two uses chosen by the
 * useType extra. Value 1 forwards a stored message by packet id; value 2 shares a service given by
 * name, id, icon and URL. Each test seeds local data, taps a contact row and confirms the
 * forwardDialog fragment. It then checks the chat that opens, which screens finish, the message in
 * the server's im.messages array and the sender's local copy. Loads and sends finish after the
 * click, so the helpers poll with AppRun.until. serverMessage and localCopy only find something
 * once confirm has run.
 */
package com.edu.eduapp.function.chat.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.function.chat.ChatActivity;
import com.edu.eduapp.function.chat.invite.InviteSteps;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.xmpp.ImRun;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.db.dao.FriendDao;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forwarding a stored message and sharing a service, from ForwardActivity as the chat screen or a service page opens it. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /** A conversation of self with friend (a friend row and a message from him), as the chat screen leaves it. */
    private static void conversation(String self, String friendId, String name, String packetId, String text) {
        // Status 2 on the friend and type 1 on the message are the values the forward tests depend
        // on; type 1 reappears in the server's copy.
        Friend friend = new Friend();
        friend.setOwnerId(self);
        friend.setUserId(friendId);
        friend.setNickName(name);
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        ChatMessage message = new ChatMessage();
        message.setType(1);
        message.setFromUserId(friendId);
        message.setToUserId(self);
        message.setContent(text);
        // Send time in seconds as a double; for example 1500 ms becomes 1.5.
        message.setDoubleTimeSend(System.currentTimeMillis() / 1000.0);
        message.setPacketId(packetId);
        // Stored in self's conversation with friendId, where ForwardActivity is expected to find
        // it by packet id.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(self, friendId, message);
    }

    /** The chat screen's "forward" on message packetId of the conversation with toUserId. */
    private static ForwardActivity forward(String toUserId, String packetId) {
        // useType 1 with the source conversation's user id and packet id; the test with the id
        // "gone" shows a lookup miss blocks the send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class)
                .putExtra("useType", 1).putExtra("toUserId", toUserId).putExtra("messageId", packetId);
        return Robolectric.buildActivity(ForwardActivity.class, intent).setup().get();
    }

    private static <T extends FragmentActivity> T open(Class<T> screen, Intent started) {
        // Robolectric records started intents without launching them, so the helper checks the
        // target class and then builds the screen from that intent.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Taps the row of list whose name starts with name, once it is shown. */
    private static void tap(RecyclerView list, String name) throws Exception {
        // Rows appear after an asynchronous load, so the lookup is polled before the click.
        assertTrue(AppRun.until(() -> row(list, name) != null));
        row(list, name).performClick();
    }

    private static View row(ViewGroup list, String name) {
        // Scans only the children currently laid out, so a row scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Rows use either tv_name or tv_other_name, chosen per child. Matching by prefix lets
            // a row whose text adds to the name still match.
            TextView text = child.findViewById(child.findViewById(R.id.tv_name) != null ? R.id.tv_name : R.id.tv_other_name);
            if (text != null && text.getText().toString().startsWith(name)) {
                return child;
            }
        }
        return null;
    }

    /** Confirms ForwardDialog after checking its question and name. */
    private static void confirm(FragmentActivity screen, String question, String name) {
        // Runs pending main-looper work so the dialog shown by the row click is attached before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the dialog has no view yet.
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("forwardDialog")).requireView();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        dialog.findViewById(R.id.define).performClick();
    }

    /** The message the server replacement holds from from to to, once it is there. */
    private JsonObject serverMessage(String from, String to) throws Exception {
        // A one-element array lets the lambda store the match, since captured locals must be
        // effectively final.
        JsonObject[] found = new JsonObject[1];
        AppRun.until(() -> {
            // Keeps the last match, so among several messages between the same pair, the last one
            // in array order is returned.
            for (JsonElement e : server.data.getAsJsonObject("im").getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (from.equals(m.get("from").getAsString()) && to.equals(m.get("to").getAsString())) {
                    found[0] = m.getAsJsonObject("message");
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Self's local copy of the message the server got (in the conversation with its receiver), once it is sent. */
    private static ChatMessage localCopy(String self, JsonObject sent) throws Exception {
        // Receiver and packet id come from the server's copy, so the local lookup finds the same
        // message.
        String to = sent.get("toUserId").getAsString();
        String packetId = sent.get("packetId").getAsString();
        AppRun.until(() -> ChatMessageDao.getInstance().findMsgById(self, to, packetId).getMessageState() == 1);
        ChatMessage copy = ChatMessageDao.getInstance().findMsgById(self, to, packetId);
        assertEquals(1, copy.getMessageState());
        // The local copy is from self, not from the original sender, and keeps the server's
        // content.
        assertEquals(self, copy.getFromUserId());
        assertEquals(sent.get("content").getAsString(), copy.getContent());
        return copy;
    }

    private static void assertChatWith(String userId, String name) throws Exception {
        // The next started intent must be ChatActivity, with the receiver in its serializable
        // friend extra.
        Intent chat = AppRun.nextStarted(0, 5000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Friend friend = (Friend) chat.getSerializableExtra("friend");
        assertEquals(userId, friend.getUserId());
        assertEquals(name, friend.getNickName());
    }

    @Test
    public void forwardsToAFriendFromTheRecentList() throws Exception {
        AppRun.login("20210001", "123456");
        conversation("20001", "20002", "王芳", "m1", "明天开会");
        // A second conversation puts its friend in the recent list; message m1 from the first
        // friend is forwarded to him.
        conversation("20001", "20003", "张伟", "m2", "收到");
        ForwardActivity screen = forward("20002", "m1");

        // Taps in the recent list, rv_recent, not the contact list.
        tap(screen.findViewById(R.id.rv_recent), "张伟");
        confirm(screen, "确定发送给：", "张伟");

        assertChatWith("20003", "张伟");
        assertTrue(screen.isFinishing());
        JsonObject sent = serverMessage("20001", "20003");
        assertEquals("明天开会", sent.get("content").getAsString());
        // The server copy keeps the original text and type 1.
        assertEquals(1, sent.get("type").getAsInt());
        localCopy("20001", sent);
    }

    @Test
    public void forwardsToASearchedContact() throws Exception {
        AppRun.login("20210001", "123456");
        conversation("20001", "20002", "王芳", "m1", "明天开会");
        ForwardActivity forward = forward("20002", "m1");
        // ll_center starts the search screen, which is then built from the started intent.
        forward.findViewById(R.id.ll_center).performClick();
        ForwardSearchActivity search = open(ForwardSearchActivity.class, AppRun.nextStarted(0, 5000));

        ((EditText) search.findViewById(R.id.et_clean)).setText("陈");
        tap(search.findViewById(R.id.recyclerView), "陈晨");
        confirm(search, "确定发送给：", "陈晨");

        // 陈晨 is no friend: the chat opens with a friend row made for him
        assertChatWith("20005", "陈晨");
        // The friend row made for a contact who was no friend carries his name.
        assertEquals("陈晨", FriendDao.getInstance().getFriend("20001", "20005").getNickName());
        assertTrue(search.isFinishing() && forward.isFinishing());
        JsonObject sent = serverMessage("20001", "20005");
        assertEquals("明天开会", sent.get("content").getAsString());
        localCopy("20001", sent);
    }

    /** A service page's "share" on its service. */
    private static ForwardActivity share() {
        // useType 2 with name, serviceId, icon and url extras. The shared message carries them as
        // content, geographicStr, fileTypeName and objectId, as the checks below show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class).putExtra("useType", 2)
                .putExtra("name", "成绩查询").putExtra("serviceId", "S01")
                .putExtra("icon", "http://app.uni.example/icon/score.png").putExtra("url", "http://app.uni.example/score");
        return Robolectric.buildActivity(ForwardActivity.class, intent).setup().get();
    }

    @Test
    public void sharesAServiceWithAFriend() throws Exception {
        AppRun.login("20210001", "123456");
        ForwardActivity screen = share();

        // No conversation is seeded, so the friend is tapped in the contact list.
        tap(screen.findViewById(R.id.recyclerView), "王芳");
        confirm(screen, "确定分享给：", "王芳");

        // Sharing shows a success toast and, unlike forwarding, opens no chat.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        JsonObject shared = serverMessage("20001", "20002");
        // Shares go out with type 15.
        assertEquals(15, shared.get("type").getAsInt());
        assertEquals("成绩查询", shared.get("content").getAsString());
        assertEquals("S01", shared.get("geographicStr").getAsString());
        assertEquals("http://app.uni.example/icon/score.png", shared.get("fileTypeName").getAsString());
        assertEquals("http://app.uni.example/score", shared.get("objectId").getAsString());
        assertEquals("http://app.uni.example/score", localCopy("20001", shared).getObjectId());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sharesAServiceWithASearchedContact() throws Exception {
        AppRun.login("20210001", "123456");
        ForwardActivity forward = share();
        forward.findViewById(R.id.ll_center).performClick();
        ForwardSearchActivity search = open(ForwardSearchActivity.class, AppRun.nextStarted(0, 5000));

        ((EditText) search.findViewById(R.id.et_clean)).setText("张");
        tap(search.findViewById(R.id.recyclerView), "张伟");
        confirm(search, "确定分享给：", "张伟");

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing() && forward.isFinishing());
        JsonObject shared = serverMessage("20001", "20003");
        assertEquals(15, shared.get("type").getAsInt());
        assertEquals("成绩查询", shared.get("content").getAsString());
        assertEquals("http://app.uni.example/score", localCopy("20001", shared).getObjectId());
    }

    @Test
    public void forwardsThroughTheDepartmentTree() throws Exception {
        AppRun.login("T1001", "654321");
        // The teacher login sends as 20002, as serverMessage below shows, so the conversation is
        // stored under owner 20002.
        conversation("20002", "20001", "李明", "m3", "作业已交");
        ForwardActivity forward = forward("20001", "m3");
        ViewGroup types = forward.findViewById(R.id.ll_org);
        // ll_org holds three type rows after loading; the first opens the department tree.
        assertTrue(AppRun.until(() -> types.getChildCount() == 3));
        types.getChildAt(0).performClick();
        ForwardDeptActivity top = open(ForwardDeptActivity.class, AppRun.nextStarted(0, 5000));

        tap(top.findViewById(R.id.recyclerView), "计算机学院");
        // Each tapped department starts another ForwardDeptActivity, one screen per level.
        ForwardDeptActivity college = open(ForwardDeptActivity.class, AppRun.nextStarted(0, 5000));
        tap(college.findViewById(R.id.recyclerView), "刘强");
        confirm(college, "确定发送给：", "刘强");

        assertChatWith("20006", "刘强");
        // All three screens finish once the message is sent.
        assertTrue(forward.isFinishing() && top.isFinishing() && college.isFinishing());
        JsonObject sent = serverMessage("20002", "20006");
        assertEquals("作业已交", sent.get("content").getAsString());
        localCopy("20002", sent);
    }

    @Test
    public void searchShowsNoMatchAndLeavesOneselfOut() throws Exception {
        AppRun.login("20210001", "123456");
        // Opened directly with forward extras; no message is seeded, because only the search list
        // is checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardSearchActivity.class)
                .putExtra("useType", 1).putExtra("toUserId", "20002").putExtra("messageId", "m1");
        ForwardSearchActivity search = Robolectric.buildActivity(ForwardSearchActivity.class, intent).setup().get();
        EditText text = search.findViewById(R.id.et_clean);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        View empty = search.findViewById(R.id.ll_empty_data);

        text.setText("张");
        // One match for this character before the empty search.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1));
        // nothing matches: the server's 1002 goes the presenter's error path (its message as a toast)
        text.setText("无此人");
        assertTrue(AppRun.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
        // The list empties and the empty view shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // only oneself matches
        text.setText("张");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1));
        // The only match is the logged-in user, who is left out, so the list is empty and shows
        // the no-contacts tip.
        text.setText("李明");
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("没有搜索到相关联系人", ((TextView) search.findViewById(R.id.Tips)).getText().toString());
    }

    /** A failed pull-up ends, so the next one asks for its page (张19 on page 2) again. */
    @Test
    public void searchRetriesAFailedPage() throws Exception {
        InviteSteps.namesakes(server);
        AppRun.login("20210001", "123456");
        ForwardSearchActivity search = Robolectric.buildActivity(ForwardSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.et_clean)).setText("张");
        // The first page of results holds 20 rows before the pull-up.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 20));
        InviteSteps.pullUpFailingOnce(server, search.findViewById(R.id.refresh_layout), list);
    }

    @Test
    public void aMessageNoLongerStoredIsNotSent() throws Exception {
        AppRun.login("20210001", "123456");
        // A packet id with no stored message in the conversation.
        ForwardActivity screen = forward("20002", "gone");

        tap(screen.findViewById(R.id.recyclerView), "张伟");
        confirm(screen, "确定发送给：", "张伟");

        // The send fails locally: a failure toast, the screen stays open, no chat starts and the
        // server gets no message.
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(AppRun.nextStarted(0, 300));
        assertEquals(0, server.data.getAsJsonObject("im").getAsJsonArray("messages").size());
    }

    @Test
    public void theTreeShowsNothingWhenTheServerIsDown() throws Exception {
        AppRun.login("T1001", "654321");
        // Points HTTP at local port 9 so the department load fails.
        httpHelper.URL = "http://127.0.0.1:9/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardDeptActivity.class)
                .putExtra("type", "colleague").putExtra("title", "我的同事").putExtra("code", "");
        ForwardDeptActivity screen = Robolectric.buildActivity(ForwardDeptActivity.class, intent).setup().get();

        // Waits for any toast as the sign that the failed load was handled.
        assertTrue(AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list holds a single row of view type 3000 and no departments.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(3000, list.getAdapter().getItemViewType(0));
    }
}
