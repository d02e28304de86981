package com.edu.eduapp.http.bean;

/**
 * A comment as saved.
 */
public class CommentBean {
    private long id;
    private String content;
    private long createTimeStemp;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTimeStemp() {
        return createTimeStemp;
    }
}
