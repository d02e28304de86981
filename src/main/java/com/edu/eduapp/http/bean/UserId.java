package com.edu.eduapp.http.bean;

/**
 * Body of the alumni calls that need only the user: userIsInit, unReadMsgNum.
 */
public class UserId {
    private String userId;

    /**
     * The user id is fixed at construction; there is no setter.
     */
    public UserId(String userId) {
        this.userId = userId;
    }
}
