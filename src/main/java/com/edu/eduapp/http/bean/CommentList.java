/*
 * Holds one reply beneath a comment: its id and text, its creation time in two forms, the author's
 * name and id, a reply flag, and the replied-to user's id and nickname. It implements
 * Serializable, so every field must stay serializable for it to be written along with the
 * DetailsComment whose reply list contains it.
 */
package com.edu.eduapp.http.bean;

import java.io.Serializable;

public class CommentList implements Serializable {

    private long id;
    private String content;
    /**
     * createTime is a preformatted string while createTimeStemp is a long; nothing here keeps the
     * two in step, so setting one leaves the other unchanged.
     */
    private String createTime;
    private long createTimeStemp;
    private String commentName;
    private long commentUserId;
    /**
     * An int flag rather than a boolean, reading 0 when unset, so callers compare numbers.
     */
    private int isReplay;
    private long replayUserId;
    private String replayNickname;

    public long getCreateTimeStemp() {
        return createTimeStemp;
    }

    public void setCreateTimeStemp(long createTimeStemp) {
        this.createTimeStemp = createTimeStemp;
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

    public long getReplayUserId() {
        return replayUserId;
    }

    public void setReplayUserId(long replayUserId) {
        this.replayUserId = replayUserId;
    }

    public String getReplayNickname() {
        return replayNickname;
    }

    public void setReplayNickname(String replayNickname) {
        this.replayNickname = replayNickname;
    }


}
