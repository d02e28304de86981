package com.edu.eduapp.http.bean;

/**
 * Answer of commentDynamic: the new comment's id, text and time.
 */
public class CommentBean {
    private long id;
    private String content;
    /**
     * Creation time of the new comment, as a long.
     */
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
