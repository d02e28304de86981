package com.edu.eduapp.xmpp.bean.message;

import com.edu.eduapp.xmpp.bean.User;
import com.edu.eduapp.xmpp.util.TimeUtils;

import java.util.UUID;

/**
 * A new-friend message (stored by NewFriendDao, one row per owner and other user, and carried to
 * the IM server as JSON). type: 500 hello, 501 agreed, 505 deleted, 508 followed a public number.
 * state, as the new-friends list shows it: 10 waiting for the other side, 11 asked by the other
 * side, 12/13 friends, 16 unfollowed, 22 followed. timeSend is in seconds.
 */
public class NewFriendMessage {
    /**
     * 32 hex characters when made by the factories.
     */
    private String packetId;
    /**
     * The logged-in user the record belongs to.
     */
    private String ownerId;
    /**
     * The other user, and his name.
     */
    private String userId;
    private String nickName;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private int type;
    private String content;
    /**
     * Set from the type by the factories; later changes go through setState.
     */
    private int state;
    /**
     * Whole seconds, unlike ChatMessage's fractional send time.
     */
    private long timeSend;
    /**
     * The other user's public number type, 0 for a person.
     */
    private int mpType;
    private boolean read;

    /**
     * A message from self to the user to, in the state its type leaves the sender in.
     */
    public static NewFriendMessage createWillSendMessage(User self, int type, String content, User to) {
        // Throws NullPointerException if self or to is null.
        NewFriendMessage message = new NewFriendMessage();
        message.packetId = UUID.randomUUID().toString().replaceAll("-", "");
        // The record belongs to the sender, and userId names the receiver, so it fills the owner
        // and other-user row for that pair.
        message.ownerId = self.getUserId();
        message.fromUserId = self.getUserId();
        message.fromUserName = self.getNickName();
        message.userId = to.getUserId();
        message.toUserId = to.getUserId();
        message.nickName = to.getNickName();
        message.type = type;
        message.content = content;
        // Derived from type, so a new type code needs a case in senderState.
        message.state = senderState(type);
        // Seconds, as the INTEGER time_send column stores them.
        message.timeSend = TimeUtils.sk_time_current_time();
        // one's own messages need no reading
        message.read = true;
        return message;
    }

    /**
     * As createWillSendMessage, to a public number: the record keeps the number's type.
     */
    public static NewFriendMessage createPublicNumberMessage(User self, int type, String content, User to) {
        // createWillSendMessage leaves mpType 0, so it has to be set afterwards for a public
        // number.
        NewFriendMessage message = createWillSendMessage(self, type, content, to);
        message.mpType = to.getMpType();
        return message;
    }

    /**
     * Any other type yields 0, which no listed state uses.
     */
    private static int senderState(int type) {
        switch (type) {
            case 500:
                return 10;
            case 501:
                return 12;
            case 505:
                return 16;
            case 508:
                return 22;
            default:
                return 0;
        }
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public int getMpType() {
        return mpType;
    }

    public void setMpType(int mpType) {
        this.mpType = mpType;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
