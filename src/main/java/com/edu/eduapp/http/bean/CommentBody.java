/*
 * Describes a new comment or a reply: the post, the parent, the writer, the text, and the nickname
 * and id of the person replied to. The ids travel as strings, except replayUserId. position does
 * not go into any id and only names a list row.
 */
package com.edu.eduapp.http.bean;

/**
 * A comment on post actionId (parentId = the post) or a reply to comment parentId; position is
 * the post's row.
 */
public class CommentBody {
    private String actionId;
    private String parentId;
    private String userId;
    private String content;
    /**
     * Name and id of the person replied to. replayUserId is a long, so it reads 0 rather than null
     * when no reply target is set.
     */
    private String replayNickname;
    private long replayUserId;
    private int position;

    /**
     * actionId and parentId have getters as well as setters, so a caller can read back which post
     * and parent the body points to.
     */
    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplayNickname() {
        return replayNickname;
    }

    public void setReplayNickname(String replayNickname) {
        this.replayNickname = replayNickname;
    }

    public long getReplayUserId() {
        return replayUserId;
    }

    public void setReplayUserId(long replayUserId) {
        this.replayUserId = replayUserId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
