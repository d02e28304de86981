/*
 * Holds a top-level comment's fields with a full set of getters and setters: a deleted flag, the
 * id and text, the creation time as both a string and a number, the author's photo, name and id, a
 * reply flag with the replied-to user, a content type and the nested replies. All flags are ints,
 * so callers compare numbers rather than test booleans.
 */
package com.edu.eduapp.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A top-level comment on a post, with nested replies in replayList. That list may be null when
 * there are no replies. It is Serializable so the comment tab keeps its list in its arguments.
 */
public class DetailsComment implements Serializable {


    /**
     * Reads 0 until setIsDeleted assigns another value.
     */
    private int isDeleted;

    private long id;
    private String content;
    private String createTime;
    private long createTimeStemp;
    private String photo;
    private String commentName;
    private long commentUserId;
    private int isReplay;
    /**
     * An int here, while commentUserId and CommentList.replayUserId are long, so widen it before
     * comparing it with them.
     */
    private int replayUserId;
    private String replayNickname;
    /**
     * The only field with an initial value; a comment built in code reports 1000 until
     * setContentType changes it.
     */
    private int contentType = 1000;
    /**
     * Its elements must be Serializable for the comment itself to serialize, and CommentList is.
     */
    private List<CommentList> replayList;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public long getCreateTimeStemp() {
        return createTimeStemp;
    }

    public void setCreateTimeStemp(long createTimeStemp) {
        this.createTimeStemp = createTimeStemp;
    }

    public List<CommentList> getReplayList() {
        return replayList;
    }

    public void setReplayList(List<CommentList> replayList) {
        this.replayList = replayList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public long getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(long commentUserId) {
        this.commentUserId = commentUserId;
    }

    public int getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(int isReplay) {
        this.isReplay = isReplay;
    }

    public int getReplayUserId() {
        return replayUserId;
    }

    public void setReplayUserId(int replayUserId) {
        this.replayUserId = replayUserId;
    }

    public String getReplayNickname() {
        return replayNickname;
    }

    public void setReplayNickname(String replayNickname) {
        this.replayNickname = replayNickname;
    }

}
