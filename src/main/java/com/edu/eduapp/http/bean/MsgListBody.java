/*
 * Request body for one page of a user's alumni notices; callers set the user, the page index and
 * the page size before it is sent.
 */
package com.edu.eduapp.http.bean;

/**
 * A page of one's alumni notices.
 */
public class MsgListBody {
    private String userId;
    private int pageIndex;
    private int pageSize;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
