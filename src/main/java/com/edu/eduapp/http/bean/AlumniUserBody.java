package com.edu.eduapp.http.bean;

/**
 * Body of getAluminUserInfo: the profile of otherUserId, seen by myUserId.
 */
public class AlumniUserBody {
    /**
     * Both ids are sent as strings.
     */
    private String myUserId;
    private String otherUserId;

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }
}
