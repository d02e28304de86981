package com.edu.eduapp.http.bean;

/**
 * mpMsgListByUser: a page (from 1) of one public number's messages (mpId), for the user.
 */
public class SubMsgListBody {
    private String userId;
    private String mpId;
    /**
     * Pages count from 1. An int defaults to 0, so leaving setPageIndex uncalled asks for page 0.
     */
    private int pageIndex;
    private int pageSize;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
