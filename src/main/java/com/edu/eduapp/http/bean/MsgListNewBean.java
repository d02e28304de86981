/*
 * Holds one entry of a message list: the message's id, title, type and text, the sender's id,
 * nickname and photo, the creation time as a number and as a string, parent ids, and a summary of
 * a related action with its id, type, text, image and deleted flag. Every field is private with a
 * plain getter and setter, and nothing derives one field from another.
 */
package com.edu.eduapp.http.bean;

public class MsgListNewBean {

    private long msgId;
    private String photo;
    private long userId;
    private String content;
    /**
     * A numeric time kept beside the string createTime; setting one leaves the other unchanged.
     */
    private long createDateTemp;
    /**
     * parentId and fatherIds are strings while the other ids are long, so they are passed on as
     * text with no numeric parsing here.
     */
    private String parentId;
    private int actionType;
    private long acctionID;
    /**
     * isDeleted applies to this message and acctionIsDeleted to the related action; both are ints
     * that read 0 when unset.
     */
    private int isDeleted;
    private String createTime;
    /**
     * msgType and actionType are separate int codes, and setting one does not change the other.
     */
    private int msgType;
    private String msgTitle;
    private String fatherIds;
    private int acctionIsDeleted;
    private String nickname;
    private String acctionContent;
    private String acctionImg;
    /**
     * An int that reads 0 until its setter is called.
     */
    private int currenctType;

    public String getAcctionImg() {
        return acctionImg;
    }

    public void setAcctionImg(String acctionImg) {
        this.acctionImg = acctionImg;
    }

    public String getAcctionContent() {
        return acctionContent;
    }

    public void setAcctionContent(String acctionContent) {
        this.acctionContent = acctionContent;
    }

    public int getCurrenctType() {
        return currenctType;
    }

    public void setCurrenctType(int currenctType) {
        this.currenctType = currenctType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getCreateDateTemp() {
        return createDateTemp;
    }

    public void setCreateDateTemp(long createDateTemp) {
        this.createDateTemp = createDateTemp;
    }

    public long getAcctionID() {
        return acctionID;
    }

    public void setAcctionID(long acctionID) {
        this.acctionID = acctionID;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFatherIds() {
        return fatherIds;
    }

    public void setFatherIds(String fatherIds) {
        this.fatherIds = fatherIds;
    }

    public int getAcctionIsDeleted() {
        return acctionIsDeleted;
    }

    public void setAcctionIsDeleted(int acctionIsDeleted) {
        this.acctionIsDeleted = acctionIsDeleted;
    }

}
