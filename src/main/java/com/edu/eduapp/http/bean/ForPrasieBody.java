/*
 * Page request for one post: actionId picks the post, and pageIndex and pageSize pick the page.
 * pageIndex also has a getter, so the current page can be read back.
 */
package com.edu.eduapp.http.bean;

/**
 * A page of a post's praises or forwards.
 */
public class ForPrasieBody {
    private String actionId;
    private int pageIndex;
    private int pageSize;

    public void setActionId(String actionId) {
        this.actionId = actionId;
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
