package com.edu.eduapp.xmpp.bean.message;

/**
 * What the message link hands over to the receiver: the kind ("chat" or "newFriend"), the sender,
 * the receiver (the user or a room's jid) and the message as the sender sent it (JSON).
 */
public class ReceivedMessage {
    /**
     * Only "chat" and "newFriend" are named; compare the strings exactly.
     */
    private String kind;
    private String from;
    private String to;
    /**
     * True when to is a room's jid rather than the user.
     */
    private boolean room;
    /**
     * The sender's JSON as it arrived; parse it according to kind.
     */
    private String message;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public boolean isRoom() {
        return room;
    }

    public void setRoom(boolean room) {
        this.room = room;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
