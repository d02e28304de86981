package com.edu.eduapp.http.bean;

/**
 * Body of commentDynamic: a comment on the post actionId, under parentId (the post itself for a
 * top-level comment), replying to replayNickname / replayUserId; position is the list row.
 */
public class CommentBody {
    private String actionId;
    private String parentId;
    private String replayNickname;
    private long replayUserId;
    private int position;

    public String getActionId() {
        return actionId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getReplayNickname() {
        return replayNickname;
    }

    public long getReplayUserId() {
        return replayUserId;
    }

    public int getPosition() {
        return position;
    }
}
