package com.edu.eduapp.http.bean;

/**
 * Body of updatePhone: the user and the new phone number.
 */
public class phoneBody {
    /**
     * Both fields should be set. A null one is left out of the body.
     */
    private String userId;
    private String tel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
