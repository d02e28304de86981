package com.edu.eduapp.http.bean;

/**
 * Asks for an alumnus's profile as seen by myUserId.
 */
public class AlumniUserBody {
    private String myUserId;
    private String otherUserId;

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }
}
