package com.edu.eduapp.xmpp.bean;

/**
 * A follow record on the IM server (fastjson-mapped): userId follows toUserId.
 * status: 1 request sent, 2 followed / friends, -1 blacklisted.
 */
public class AttentionUser {
    /**
     * The follower; toUserId is the one followed.
     */
    private String userId;
    private String toUserId;
    private String toNickName;
    /**
     * 1 a person, 2 a public number.
     */
    private int toUserType;
    /**
     * Public number type, with the same values as User.mpType; 0 for a person.
     */
    private int mpType;
    /**
     * An absent status reads 0, which is none of the three listed.
     */
    private int status;
    /**
     * 1: no push for offline messages (免打扰).
     */
    private int offlineNoPushMsg;
    /**
     * When the chat was pinned (seconds), 0 when it is not.
     */
    private long openTopChatTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public int getToUserType() {
        return toUserType;
    }

    public void setToUserType(int toUserType) {
        this.toUserType = toUserType;
    }

    public int getMpType() {
        return mpType;
    }

    public void setMpType(int mpType) {
        this.mpType = mpType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * An int flag, not a boolean, so test it with == 1.
     */
    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(int offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    /**
     * Seconds, not milliseconds; test against 0 before treating the chat as pinned.
     */
    public long getOpenTopChatTime() {
        return openTopChatTime;
    }

    public void setOpenTopChatTime(long openTopChatTime) {
        this.openTopChatTime = openTopChatTime;
    }
}
