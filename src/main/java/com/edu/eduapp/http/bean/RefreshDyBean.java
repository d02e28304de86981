/*
 * Read-only answer for one post: three counters, the current comment list and isFabulous.
 * isFabulous is an int flag rather than a boolean, so callers compare it with a number.
 */
package com.edu.eduapp.http.bean;

import java.util.List;

/**
 * A post's counts and comments, fresh.
 */
public class RefreshDyBean {
    private int commentNum;
    private int forwardNum;
    private int fabulousNum;
    private int isFabulous;
    private List<CommentList> commentList;

    public int getCommentNum() {
        return commentNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public int getFabulousNum() {
        return fabulousNum;
    }

    public int getIsFabulous() {
        return isFabulous;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }
}
