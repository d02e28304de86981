/*
 * Holds one conversation-list entry as plain fields with matching getters and setters, and nothing
 * checks or converts the values set. getShowName is the only member that derives a value, choosing
 * between the remark and nick names. The class is Serializable but declares no serialVersionUID,
 * so Java computes a default id from the class itself. Adding, removing or retyping a field
 * changes that id, and copies serialized before the change can no longer be read back.
 */
package com.edu.eduapp.xmpp.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A conversation partner of the owner (ownerId): a person, a public number or a room, stored by
 * FriendDao. status: 1 stranger chat, 2 friend / followed, 8 public number, 100 room,
 * -1 blacklisted. content and timeSend hold the conversation's last message.
 */
public class Friend implements Serializable {
    /**
     * The conversation id of the new-friend entry.
     */
    public static final String ID_NEW_FRIEND_MESSAGE = "10001";

    /**
     * The logged-in user this entry belongs to, while userId is the partner's id
     * (ID_NEW_FRIEND_MESSAGE for the new-friend entry).
     */
    private String ownerId;
    private String userId;
    private String nickName;
    private String remarkName;
    private String description;
    private int status;
    /**
     * 0 a person or public number, otherwise a room.
     */
    private int roomFlag;
    /**
     * Set for a room entry, the one roomFlag marks as non-zero, next to the creator's id below.
     */
    private String roomId;
    private String roomCreateUserId;
    /**
     * A room's category, 100 = private chat room.
     */
    private int category;
    private int mpType;
    private int offlineNoPushMsg;
    private long topTime;
    private long timeCreate;
    /**
     * Seconds.
     */
    private long timeSend;
    private double chatRecordTimeOut;
    private String depeName;
    /**
     * JSON array of RoleListBean.
     */
    private String roleList;
    private String content;
    /**
     * The count shown for this conversation; it is stored exactly as set.
     */
    private int unReadNum;

    /**
     * The remark name when set, else the nick name.
     */
    public String getShowName() {
        // TextUtils.isEmpty counts both null and "" as unset, so an empty remark falls back to the
        // nick name. For example, remarkName "" and nickName "nick" gives "nick". With both unset
        // the result is whatever nickName holds, null included.
        return TextUtils.isEmpty(remarkName) ? nickName : remarkName;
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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomCreateUserId() {
        return roomCreateUserId;
    }

    public void setRoomCreateUserId(String roomCreateUserId) {
        this.roomCreateUserId = roomCreateUserId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getMpType() {
        return mpType;
    }

    public void setMpType(int mpType) {
        this.mpType = mpType;
    }

    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(int offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    public long getTimeSend() {
        return timeSend;
    }

    /**
     * Takes seconds, the same unit ChatMessage.getTimeSend returns. An unconverted
     * System.currentTimeMillis() value would be stored 1000 times too large.
     */
    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public double getChatRecordTimeOut() {
        return chatRecordTimeOut;
    }

    public void setChatRecordTimeOut(double chatRecordTimeOut) {
        this.chatRecordTimeOut = chatRecordTimeOut;
    }

    public String getDepeName() {
        return depeName;
    }

    public void setDepeName(String depeName) {
        this.depeName = depeName;
    }

    public String getRoleList() {
        return roleList;
    }

    public void setRoleList(String roleList) {
        this.roleList = roleList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
