package com.edu.eduapp.http.bean;

/**
 * A page (from 1) of notices or hot content, for the user (none for a guest).
 */
public class NoticeBody {
    /**
     * Left unset for a guest.
     */
    private String userId;
    /**
     * Counted from 1, so the first page is 1, not 0.
     */
    private int pageIndex;
    private int pageSize;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
