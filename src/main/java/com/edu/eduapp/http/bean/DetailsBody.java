package com.edu.eduapp.http.bean;

/**
 * Body of dynamicDetail: the post actionId, seen by myUserId.
 */
public class DetailsBody {
    /**
     * The viewer, not the post's author.
     */
    private String myUserId;
    private String actionId;

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
