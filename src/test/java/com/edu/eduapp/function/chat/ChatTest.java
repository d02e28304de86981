/*
 * Drives the one-to-one and group chat activities against the EduServer from AppRun. Each test
 * logs in by account and password, then checks the intents the screens start, the rows written to
 * the local DAOs and the records held on the server. The next helper paces taps and reads the
 * application's next started activity, so each tap is expected to start exactly one screen.
 * Delivery is checked in send-then-read order: one account sends, then a second login checks the
 * receiver's conversation list, tab badge and unread count.
 */
package com.edu.eduapp.function.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.AppRun;
import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.event.SendCardEvent;
import com.edu.eduapp.function.chat.access.BasicInfoActivity;
import com.edu.eduapp.function.chat.access.RoomQrCodeActivity;
import com.edu.eduapp.function.chat.details.ChatLocateActivity;
import com.edu.eduapp.function.chat.forward.ForwardActivity;
import com.edu.eduapp.function.chat.sendcard.SendCardActivity;
import com.edu.eduapp.function.homepage.MainActivity;
import com.edu.eduapp.function.search.SearchFileContent;
import com.edu.eduapp.xmpp.ImRun;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.dao.ChatMessageDao;
import com.edu.eduapp.xmpp.db.dao.NewFriendDao;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;

import de.greenrobot.event.EventBus;

import eduserver.EduServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screens: a text one account sends reaches the other's message list and chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Handle to the shared server. Its data JSON and ImRun.storedMessage show what reached the
     * server side.
     */
    private EduServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    /**
     * Sleeps 600 ms so the previous tap is past the 500 ms guard, runs the tap, and pops the next
     * intent from the application shadow. If the tap started nothing the result is null, and the
     * caller's getComponent or getStringExtra then throws NullPointerException.
     */
    private static Intent next(Runnable tap) throws InterruptedException {
        // a screen blocks a second start within 500 ms of real time
        Thread.sleep(600);
        tap.run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void entriesStartTheChatSideScreensAndSendWhatTheyGive() throws Exception {
        // The DAO queries below use 20001 as this login's own id and 20002 as the peer.
        AppRun.login("20210001", "123456");
        Friend friend = new Friend();
        friend.setUserId("20002");
        friend.setNickName("王芳");
        // ChatActivity gets its peer from the serialized "friend" extra, which has only the id and
        // nickname set.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("friend", friend)).setup().get();
        // The image-history entry passes the peer's id as friendId.
        assertEquals("20002", next(() -> chat.findViewById(R.id.chat_img_history).performClick()).getStringExtra("friendId"));
        assertEquals(SearchFileContent.class.getName(),
                next(() -> chat.findViewById(R.id.chat_file_history).performClick()).getComponent().getClassName());
        assertEquals(SendCardActivity.class.getName(),
                next(() -> chat.findViewById(R.id.chat_card).performClick()).getComponent().getClassName());
        // The open chat listens on the default EventBus. This event makes it send a card for
        // 20003, which becomes the first stored message with 20002.
        EventBus.getDefault().post(new SendCardEvent("20003", "张伟", "[]"));
        Intent locate = next(() -> chat.findViewById(R.id.chat_location).performClick());
        assertEquals(ChatLocateActivity.class.getName(), locate.getComponent().getClassName());
        // receiveResult feeds the location screen's OK result back into the chat, which sends a
        // location message. Its object id is "latitude,longitude", so 30.5 and 114.3 give
        // "30.5,114.3".
        shadowOf(chat).receiveResult(locate, Activity.RESULT_OK, new Intent().putExtra("latitude", 30.5)
                .putExtra("longitude", 114.3).putExtra("address", "图书馆").putExtra("geographicStr", "校园路1号"));

        // The messages between 20001 and 20002 in send order: index 0 is the card and index 1 is
        // the location.
        List<ChatMessage> sent = ChatMessageDao.getInstance().getChatMessages("20001", "20002");
        assertEquals(ChatMessage.TYPE_CARD, sent.get(0).getType());
        assertEquals("20003", sent.get(0).getObjectId());
        assertEquals("30.5,114.3", sent.get(1).getObjectId());
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // The list is measured and laid out at 480 by 800 so that rows 0 and 1 get view holders.
        // Without a layout, findViewHolderForAdapterPosition returns null.
        messages.measure(0, 0);
        messages.layout(0, 0, 480, 800);
        View card = messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        // Tapping the card row opens the info of the person on the card, 20003.
        assertEquals("20003", next(card::performClick).getStringExtra("otherImId"));
        View place = messages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content);
        // Tapping the location row opens the details view with isDetails true and the stored
        // coordinates.
        Intent details = next(place::performClick);
        assertTrue(details.getBooleanExtra("isDetails", false));
        assertEquals(114.3, details.getDoubleExtra("longitude", 0), 0);
        // A long press on the location row offers forwarding, keyed by that message's packet id.
        Intent forward = next(place::performLongClick);
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(sent.get(1).getPacketId(), forward.getStringExtra("messageId"));
        // The location message must also be stored on the server, where it is found by the same
        // packet id.
        assertTrue(AppRun.until(() -> ImRun.storedMessage(server, sent.get(1).getPacketId()) != null));
    }

    @Test
    public void groupChatInvitesAndShowsItsCard() throws Exception {
        // The room is saved locally first, keyed by its jid, with 20001 as owner and 20002 as
        // creator. The activity is then opened with that jid as its userId extra.
        AppRun.login("20210001", "123456");
        Friend room = new Friend();
        room.setOwnerId("20001");
        room.setUserId("jid2101");
        room.setNickName("2101班群");
        room.setRoomFlag(1);
        room.setRoomId("r2101");
        room.setRoomCreateUserId("20002");
        FriendDao.getInstance().createOrUpdateFriend(room);
        MucChatActivity chat = Robolectric.buildActivity(MucChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MucChatActivity.class)
                        .putExtra("userId", "jid2101").putExtra("nickName", "2101班群")).setup().get();
        assertEquals("2101班群", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        Intent invite = next(() -> chat.findViewById(R.id.chat_invite).performClick());
        // The invite tap sets CommonPersist status to 2, and the invite screen receives the room
        // id and creator.
        assertEquals(2, CommonPersist.getStatus());
        assertEquals("r2101", invite.getStringExtra("roomId"));
        assertEquals("20002", invite.getStringExtra("roomCreator"));
        // The QR entry passes the room's jid as roomJid.
        Intent qr = next(() -> chat.findViewById(R.id.chat_qr).performClick());
        assertEquals(RoomQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("jid2101", qr.getStringExtra("roomJid"));
    }

    @Test
    public void textReachesTheFriendsMessageListAndChat() throws Exception {
        AppRun.login("20210001", "123456");
        Friend friend = new Friend();
        friend.setUserId("20002");
        friend.setNickName("王芳");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("friend", friend)).setup().get();
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("下午开会");
        // The sent text appears in the sender's own list right away, without any wait.
        chat.findViewById(R.id.chat_send).performClick();
        RecyclerView mine = chat.findViewById(R.id.recyclerView);
        assertEquals(1, mine.getAdapter().getItemCount());

        // Logging in as T1001 switches to the receiving account. The conversation is stored with
        // owner 20002 and peer 20001, so this login's own id is 20002.
        MainActivity main = AppRun.login("T1001", "654321");
        main.findViewById(R.id.rb_message).performClick();
        RecyclerView conversations = main.findViewById(R.id.msg_recycler_view);
        TextView badge = main.findViewById(R.id.main_tab_one_tv);
        // Both must hold at once: exactly one conversation, and the message tab's badge reading 1.
        assertTrue(AppRun.until(() -> conversations.getAdapter().getItemCount() == 1 && "1".contentEquals(badge.getText())));
        Friend conversation = FriendDao.getInstance().getFriend("20002", "20001");
        assertEquals("下午开会", conversation.getContent());
        assertEquals(1, conversation.getUnReadNum());

        // Opening the conversation and building the chat from its intent marks the message read,
        // so the unread count drops from 1 to 0.
        conversations.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ChatActivity other = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        RecyclerView messages = other.findViewById(R.id.recyclerView);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals(0, FriendDao.getInstance().getFriend("20002", "20001").getUnReadNum());
    }

    @Test
    public void aFriendRequestReachesTheOtherAsANewFriend() throws Exception {
        // Account 20001 sends the request from 20005's info page. The add button shows only after
        // the info has loaded, hence the wait.
        AppRun.login("20210001", "123456");
        BasicInfoActivity info = Robolectric.buildActivity(BasicInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity.class).putExtra("otherImId", "20005")).setup().get();
        View add = info.findViewById(R.id.btn_add_friend);
        assertTrue(AppRun.until(() -> add.getVisibility() == View.VISIBLE));
        add.performClick();
        // Waits for any entry to appear in the server's im.messages.
        assertTrue(AppRun.until(() -> !server.data.getAsJsonObject("im").getAsJsonArray("messages").isEmpty()));

        // 20210004 is the receiver. The DAO queries below show its own id is 20005.
        MainActivity main = AppRun.login("20210004", "123456");
        TextView badge = main.findViewById(R.id.main_tab_two_tv);
        // The second tab's badge counts the one pending request.
        assertTrue(AppRun.until(() -> "1".contentEquals(badge.getText())));
        NewFriendMessage request = NewFriendDao.getInstance().getAllNewFriendMsg("20005").get(0);
        assertEquals("20001", request.getUserId());
        // State 11 marks the received request. On the sending side BasicInfoActivityTest finds 10,
        // and NewFriendActivityTest finds 12 after agreeing.
        assertEquals(11, request.getState());
        // The new-friend entry in 20005's conversations has a preview that begins with the
        // sender's display name.
        assertTrue(FriendDao.getInstance().getFriend("20005", Friend.ID_NEW_FRIEND_MESSAGE).getContent().startsWith("李明"));
    }
}
