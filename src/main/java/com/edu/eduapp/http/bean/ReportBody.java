package com.edu.eduapp.http.bean;

/**
 * Reports a post (type 1) or a comment (type 2; actionId is then the comment id) for a reason
 * (reasonId, a ReportBean's id).
 */
public class ReportBody {
    private String userId;
    private String actionId;
    /**
     * 1 reports a post, 2 a comment; with 2, actionId holds the comment id.
     */
    private int type;
    /**
     * A ReportBean id turned into a string.
     */
    private String reasonId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }
}
