package com.edu.eduapp.http.bean;

/**
 * Praises (or takes back the praise of) post actionId.
 */
public class PraiseBody {
    private String actionId;
    private String userId;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
