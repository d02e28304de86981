/*
 * Checks the rules that FriendDao, ChatMessageDao and NewFriendDao keep in the app's SQLite
 * database, with the current IM account set to 20001 in preferences. Rows are keyed by owner and
 * user id, so one user id can exist under several owners, and the tests check that each write
 * touches only the owner meant. Friend rows also carry a conversation's last message and room
 * data, which is why message saves and room imports are read back through FriendDao. The state
 * helper queries new_friend directly with SQL to see exactly what NewFriendDao stored.
 */
package com.edu.eduapp.xmpp.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.ImRun;
import com.edu.eduapp.xmpp.bean.AttentionUser;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.bean.message.MucRoom;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.SQLiteHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM database's rules: FriendDao, ChatMessageDao and NewFriendDao. */
@RunWith(RobolectricTestRunner.class)
public class ImDaoTest {
    /**
     * DAO calls that take no owner, such as updateTopFriend and updateOfflineNoPushMsgStatus, act
     * on this account because setUp stores it as imAccount.
     */
    private static final String ME = "20001";
    private final FriendDao friends = FriendDao.getInstance();

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        UserSPUtil.putString(app, "imAccount", ME);
        UserSPUtil.putString(app, "userName", "李明");
    }

    private static Friend friend(String owner, String id, String name, int status) {
        Friend f = new Friend();
        f.setOwnerId(owner);
        f.setUserId(id);
        f.setNickName(name);
        f.setStatus(status);
        return f;
    }

    private static ChatMessage message(String packetId, int type, String content, double time) {
        ChatMessage m = new ChatMessage();
        m.setPacketId(packetId);
        m.setType(type);
        m.setContent(content);
        m.setDoubleTimeSend(time);
        return m;
    }

    @Test
    public void createOrUpdateKeepsTheConversation() {
        friends.createOrUpdateFriend(friend(ME, "20002", "王芳", 1));
        // Saving the first message into an existing friend's conversation returns true.
        assertTrue(ChatMessageDao.getInstance().saveNewSingleChatMessage(ME, "20002", message("p1", 1, "你好", 100)));

        // Updating the same owner and user id replaces name and status but keeps the last message
        // content and time written by the save.
        friends.createOrUpdateFriend(friend(ME, "20002", "王老师", 2));
        Friend f = friends.getFriend(ME, "20002");
        assertEquals("王老师", f.getNickName());
        assertEquals(2, f.getStatus());
        assertEquals("你好", f.getContent());
        assertEquals(100, f.getTimeSend());
        // Lookups need the right owner: the same id used as owner finds nothing.
        assertNull(friends.getFriend("20002", "20002"));
    }

    @Test
    public void roomsApartFromFriendsAndPublicNumbers() throws Exception {
        // A status-2 person, a status-1 person, a row under another owner, a public number and two
        // rooms together show which rows each list returns.
        friends.createOrUpdateFriend(friend(ME, "20002", "王芳", 2));
        friends.createOrUpdateFriend(friend(ME, "20000", "陌生人", 1));
        friends.createOrUpdateFriend(friend("20002", "10003", "别人的好友", 2));
        AttentionUser number = new AttentionUser();
        number.setUserId(ME);
        number.setToUserId("10100");
        number.setToNickName("校园服务中心");
        number.setMpType(3);
        // createOrUpdatePublicFriend takes the owner from AttentionUser's userId and the row's id
        // from toUserId.
        friends.createOrUpdatePublicFriend(number);
        MucRoom group = room("r1", "jid1", "班群", 0);
        MucRoom privateChat = room("r2", "jid2", "私聊", 100);
        AtomicBoolean done = new AtomicBoolean();
        // addRooms reports progress and completion through the listener on the given main-looper
        // Handler, so the main looper is idled until onCompleted.
        friends.addRooms(new Handler(Looper.getMainLooper()), ME, Arrays.asList(group, privateChat),
                new BulkWriteListener() {
                    @Override
                    public void onLoading(int progress, int max) {
                    }

                    @Override
                    public void onCompleted() {
                        done.set(true);
                    }
                });
        ImRun.await(done::get);
        assertTrue(done.get());

        // getAllFriends returns only ME's status-2 person. It leaves out the status-1 row, the
        // public number, the rooms and the other owner's row.
        assertEquals(Arrays.asList("20002"), ids(friends.getAllFriends(ME)));
        // getRooms leaves out the category-100 room, while getAllRooms holds both rooms.
        assertEquals(Arrays.asList("jid1"), ids(friends.getRooms(ME)));
        assertEquals(2, friends.getAllRooms(ME).size());
        // A room row uses the jid as user id, the room id as roomId and the room name as nickname,
        // with the status asserted below.
        Friend room = friends.getFriend(ME, "jid1");
        assertEquals("班群", room.getNickName());
        assertEquals("r1", room.getRoomId());
        assertEquals(100, room.getStatus());
        // The public number is stored with status 8.
        assertEquals(8, friends.getFriend(ME, "10100").getStatus());
    }

    private static MucRoom room(String id, String jid, String name, int category) {
        MucRoom r = new MucRoom();
        r.setId(id);
        r.setJid(jid);
        r.setName(name);
        r.setCategory(category);
        // Both rooms name 20002 as creator, yet their rows belong to the ME passed to addRooms.
        r.setUserId("20002");
        return r;
    }

    /**
     * Keeps the list's order, so the comparisons also check order.
     */
    private static List<String> ids(List<Friend> list) {
        String[] ids = new String[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getUserId();
        }
        return Arrays.asList(ids);
    }

    @Test
    public void statusTopAndNoPushChangeOnlyTheRowMeant() {
        friends.createOrUpdateFriend(friend(ME, "20002", "王芳", 2));
        // A second row with the same user id under owner 10003 must stay untouched.
        friends.createOrUpdateFriend(friend("10003", "20002", "王芳", 2));

        // updateFriendStatus names the owner explicitly. The no-push and top updates name only the
        // user id and still change only ME's row.
        friends.updateFriendStatus(ME, "20002", -1);
        friends.updateOfflineNoPushMsgStatus("20002", 1);
        friends.updateTopFriend("20002", 500);
        Friend mine = friends.getFriend(ME, "20002");
        assertEquals(-1, mine.getStatus());
        assertEquals(1, mine.getOfflineNoPushMsg());
        assertEquals(500, mine.getTopTime());
        Friend theirs = friends.getFriend("10003", "20002");
        assertEquals(2, theirs.getStatus());
        assertEquals(0, theirs.getOfflineNoPushMsg());
        assertEquals(0, theirs.getTopTime());

        // resetTopFriend clears the top time back to 0.
        friends.resetTopFriend("20002");
        assertEquals(0, friends.getFriend(ME, "20002").getTopTime());
        // Passing 0 to updateTopFriend does not store 0; a time above zero is written instead.
        friends.updateTopFriend("20002", 0);
        assertTrue(friends.getFriend(ME, "20002").getTopTime() > 0);
        friends.deleteFriend(ME, "20002");
        assertNull(friends.getFriend(ME, "20002"));
    }

    @Test
    public void messagesByTypeAndById() {
        ChatMessageDao dao = ChatMessageDao.getInstance();
        ChatMessage video = message("v1", 6, "http://x/v.mp4", 30);
        video.setFilePath("/sdcard/v.mp4");
        video.setMySend(true);
        video.setMessageState(1);
        // The images are saved out of time order (20, then 10) to show that the type query sorts
        // by send time.
        assertTrue(dao.saveNewSingleChatMessage(ME, "20002", message("i2", 2, "b.jpg", 20)));
        assertTrue(dao.saveNewSingleChatMessage(ME, "20002", message("i1", 2, "a.jpg", 10)));
        assertTrue(dao.saveNewSingleChatMessage(ME, "20002", video));
        // An image in another conversation under the same owner.
        assertTrue(dao.saveNewSingleChatMessage(ME, "jid1", message("i3", 2, "c.jpg", 5)));
        // A packetId already in the conversation is refused, even with a different type and
        // content.
        assertFalse(dao.saveNewSingleChatMessage(ME, "20002", message("i1", 1, "again", 40)));

        // Only type-2 rows of this conversation come back, ascending by send time: i1 at 10 before
        // i2 at 20. The jid1 image is left out.
        List<ChatMessage> images = dao.queryChatMessageByType(ME, "20002", 2);
        assertEquals(2, images.size());
        assertEquals("a.jpg", images.get(0).getContent());
        assertEquals("b.jpg", images.get(1).getContent());

        // findMsgById returns every field saved for the video, the double send time included.
        ChatMessage found = dao.findMsgById(ME, "20002", "v1");
        assertEquals(6, found.getType());
        assertEquals("/sdcard/v.mp4", found.getFilePath());
        assertTrue(found.isMySend());
        assertEquals(1, found.getMessageState());
        assertEquals(30.0, found.getDoubleTimeSend(), 0);
        // Ids are looked up within one conversation only.
        assertNull(dao.findMsgById(ME, "jid1", "v1"));

        dao.updateMessageState(ME, "20002", "v1", 2);
        assertEquals(2, dao.findMsgById(ME, "20002", "v1").getMessageState());
    }

    @Test
    public void newFriendStatesAndUnread() {
        NewFriendDao dao = NewFriendDao.getInstance();
        User self = new User();
        self.setUserId(ME);
        self.setNickName("李明");
        User number = new User();
        number.setUserId("10101");
        number.setNickName("计算机学院");
        number.setMpType(4);

        NewFriendMessage hello = NewFriendMessage.createWillSendMessage(self, 500, "你好", number);
        dao.createOrUpdateNewFriend(hello);
        // createWillSendMessage leads to a stored state of 10.
        assertEquals(10, state("10101"));
        NewFriendMessage follow = NewFriendMessage.createPublicNumberMessage(self, 508, null, number);
        // Writing a second message for the same user replaces the record: the helper still finds
        // one row, now with state 0.
        follow.setState(0);
        dao.createOrUpdateNewFriend(follow);
        assertEquals(0, state("10101"));
        // changeNewFriendState sets the state on ME's record by user id.
        dao.changeNewFriendState("10101", 22);
        assertEquals(22, state("10101"));
        // ascensionNewFriend turns the record into a Friend row with the given status and the
        // number's mpType.
        dao.ascensionNewFriend(follow, 2);
        Friend followed = friends.getFriend(ME, "10101");
        assertEquals(2, followed.getStatus());
        assertEquals(4, followed.getMpType());
        // a public number is no friend of the contacts list
        assertTrue(friends.getAllFriends(ME).isEmpty());

        // A record with ME as owner, another user id, state 11 and unread counts once for ME and
        // not for another owner.
        NewFriendMessage asked = NewFriendMessage.createWillSendMessage(number, 500, "你好", self);
        asked.setOwnerId(ME);
        asked.setUserId("10102");
        asked.setState(11);
        asked.setRead(false);
        dao.createOrUpdateNewFriend(asked);
        assertEquals(1, dao.getAllFriendUnRead(ME));
        assertEquals(0, dao.getAllFriendUnRead("20002"));

        // clearNewInfo on the new-friend entry brings ME's unread count to 0.
        friends.clearNewInfo(RuntimeEnvironment.getApplication(), Friend.ID_NEW_FRIEND_MESSAGE);
        assertEquals(0, dao.getAllFriendUnRead(ME));
    }

    /** The stored state of my record with userId; -100 when there is none (or several). */
    private static int state(String userId) {
        SQLiteDatabase db = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT state FROM new_friend WHERE owner_id = ? AND user_id = ?",
                new String[]{ME, userId})) {
            // Exactly one row is required; none or several both give -100.
            return c.getCount() == 1 && c.moveToFirst() ? c.getInt(0) : -100;
        }
    }
}
