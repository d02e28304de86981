package com.edu.eduapp.http.bean;

/**
 * A reason a post or comment can be reported for (getReportReason).
 */
public class ReportBean {
    /**
     * An int here, but ReportBody takes reasonId as a string.
     */
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
