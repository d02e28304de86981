package com.edu.eduapp.http.bean;

/**
 * Deletes one's post (type 1) or comment (type 2; actionId is then the comment id).
 */
public class DeleteDyBody {
    private String userId;
    private String actionId;
    /**
     * 1 deletes a post, 2 a comment; for 2, actionId holds the comment id.
     */
    private int type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
