package com.edu.eduapp.http.bean;

/**
 * Body of prasie: the user praising the post actionId.
 */
public class PraiseBody {
    private String actionId;
    /**
     * The user praising, not the post's author.
     */
    private String userId;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
