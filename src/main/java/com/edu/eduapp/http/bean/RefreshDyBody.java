package com.edu.eduapp.http.bean;

/**
 * Body of refreshDynamic: the post actionId, seen by myUserId.
 */
public class RefreshDyBody {
    private String actionId;
    /**
     * The viewer, as in DetailsBody.
     */
    private String myUserId;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }
}
