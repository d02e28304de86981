package com.edu.eduapp.http.bean;

/**
 * Body of getPushSet: the user asking.
 */
public class PushSetBody {
    /**
     * The user whose push settings are read.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
