/*
 * Sends chat and new-friend messages through a CoreManager built for the logged-in account 20001.
 * It checks both sides: the send state the app records and the message the EduServer keeps under
 * im.messages. Chat states land in ChatMessageDao rows, so the tests save each row before sending
 * to give the state update a row to change. New-friend states come back through ListenerManager to
 * this test, which registers as a NewFriendListener and collects each change in sendStates.
 * Answers arrive asynchronously, so every wait idles the main looper through ImRun.await.
 */
package com.edu.eduapp.xmpp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.ImRun;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.util.TimeUtils;
import com.edu.eduapp.xmpp.xmpp.ListenerManager;
import com.edu.eduapp.xmpp.xmpp.listener.NewFriendListener;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages sent through CoreManager reach the server replacement; how they went comes back. */
@RunWith(RobolectricTestRunner.class)
public class CoreManagerTest implements NewFriendListener {
    private EduServer server;
    private CoreManager core;
    /**
     * Each entry holds packetId, message and state, in the order the changes arrived.
     */
    private final List<Object[]> sendStates = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        Application app = RuntimeEnvironment.getApplication();
        ImRun.login(server, "20001");
        core = new CoreManager(app, () -> {
        });
        // ListenerManager is a shared singleton, so the listener added here is removed in tearDown
        // to keep old test instances from being called.
        ListenerManager.getInstance().addNewFriendListener(this);
    }

    @After
    public void tearDown() {
        ListenerManager.getInstance().removeNewFriendListener(this);
    }

    @Override
    public void onNewFriendSendStateChange(String packetId, NewFriendMessage message, int state) {
        sendStates.add(new Object[]{packetId, message, state});
    }

    @Override
    public boolean onNewFriend(NewFriendMessage message) {
        // Incoming new-friend messages are not handled here. Only send-state changes are recorded.
        return false;
    }

    private ChatMessage chat(String to, String text) {
        ChatMessage m = new ChatMessage();
        m.setType(1);
        m.setFromUserId("20001");
        m.setToUserId(to);
        m.setContent(text);
        m.setMySend(true);
        m.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        // A packetId built from nanoTime keeps each message distinct, so findMsgById and
        // storedMessage pick out exactly this one.
        m.setPacketId("p" + System.nanoTime());
        return m;
    }

    @Test
    public void aChatMessageReachesTheServerAndItsStateIsStored() throws Exception {
        ChatMessageDao dao = ChatMessageDao.getInstance();
        ChatMessage sent = chat("20002", "明天开会");
        // The row must exist before the send, because the state the wait checks is written into
        // it.
        dao.saveNewSingleChatMessage("20001", "20002", sent);
        core.sendChatMessage("20002", sent);
        // The wait ends on the first state other than the saved 0, whether the send succeeded or
        // failed.
        ImRun.await(() -> dao.findMsgById("20001", "20002", sent.getPacketId()).getMessageState() != 0);

        // State 1 goes with a message the server stored, along with its kind, from, to and body.
        assertEquals(1, dao.findMsgById("20001", "20002", sent.getPacketId()).getMessageState());
        JsonObject stored = ImRun.storedMessage(server, sent.getPacketId());
        assertEquals("chat", stored.get("kind").getAsString());
        assertEquals("20001", stored.get("from").getAsString());
        assertEquals("20002", stored.get("to").getAsString());
        assertEquals("明天开会", stored.getAsJsonObject("message").get("content").getAsString());

        // to a room the sender is in, and to no one
        ChatMessage toRoom = chat("c2101jid", "大家好");
        dao.saveNewSingleChatMessage("20001", "c2101jid", toRoom);
        // Both sends go out before a single wait covers the two, so their answers may arrive in
        // either order.
        core.sendChatMessage("c2101jid", toRoom);
        ChatMessage toNobody = chat("99999", "在吗");
        dao.saveNewSingleChatMessage("20001", "99999", toNobody);
        core.sendChatMessage("99999", toNobody);
        ImRun.await(() -> dao.findMsgById("20001", "99999", toNobody.getPacketId()).getMessageState() != 0
                && dao.findMsgById("20001", "c2101jid", toRoom.getPacketId()).getMessageState() != 0);
        assertEquals(1, dao.findMsgById("20001", "c2101jid", toRoom.getPacketId()).getMessageState());
        // A recipient that is neither an account nor a room ends in state 2 and is not stored.
        assertEquals(2, dao.findMsgById("20001", "99999", toNobody.getPacketId()).getMessageState());
        assertNull(ImRun.storedMessage(server, toNobody.getPacketId()));
    }

    @Test
    public void aNewFriendMessageReachesTheServerAndItsStateComesToTheListeners() throws Exception {
        User to = new User();
        to.setUserId("10101");
        to.setNickName("计算机学院");
        // The type passed to the factory (508 here, 500 below) is what the server stores as the
        // message type, as checked below.
        NewFriendMessage follow = NewFriendMessage.createPublicNumberMessage(core.getSelf(), 508, null, to);
        core.sendNewFriendMessage("10101", follow);
        ImRun.await(() -> !sendStates.isEmpty());

        // The follow produces exactly one state change: its own packetId and message object, with
        // state 1.
        assertEquals(1, sendStates.size());
        assertEquals(follow.getPacketId(), sendStates.get(0)[0]);
        assertEquals(follow, sendStates.get(0)[1]);
        assertEquals(1, sendStates.get(0)[2]);
        JsonObject stored = ImRun.storedMessage(server, follow.getPacketId());
        assertEquals("newFriend", stored.get("kind").getAsString());
        assertEquals("10101", stored.get("to").getAsString());
        assertEquals(508, stored.getAsJsonObject("message").get("type").getAsInt());

        // a session the server does not know fails
        UserSPUtil.putString(RuntimeEnvironment.getApplication(), "token", "expired");
        NewFriendMessage hello = NewFriendMessage.createWillSendMessage(core.getSelf(), 500, "你好", to);
        core.sendNewFriendMessage("10101", hello);
        // The failure arrives as a second state change with state 2, and nothing is stored.
        ImRun.await(() -> sendStates.size() == 2);
        assertEquals(hello.getPacketId(), sendStates.get(1)[0]);
        assertEquals(2, sendStates.get(1)[2]);
        assertNull(ImRun.storedMessage(server, hello.getPacketId()));
    }

    @Test
    public void joiningARoomIsToldToTheServer() throws Exception {
        // The first seeded room is held before the join so the wait can watch for its joined map
        // to appear.
        JsonObject room = server.data.getAsJsonObject("im").getAsJsonArray("rooms").get(0).getAsJsonObject();
        core.joinMucChat("c2101jid", 1725148800L);
        ImRun.await(() -> room.has("joined"));
        // The long passed to joinMucChat is stored unchanged under joined, keyed by the joining
        // user's id.
        assertEquals(1725148800L, room.getAsJsonObject("joined").get("20001").getAsLong());
    }
}
