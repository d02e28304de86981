package com.edu.eduapp.http.bean;

/**
 * Body of saveUserFaceStatus: the user and whether face login is on (usestatusrId 1) or off (2).
 */
public class UserFaceBody {
    private String userId;
    /**
     * usestatusrId keeps the backend's spelling. Only 1 (on) and 2 (off) mean something, so 0
     * (unset) is neither.
     */
    private int usestatusrId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsestatusrId(int usestatusrId) {
        this.usestatusrId = usestatusrId;
    }
}
