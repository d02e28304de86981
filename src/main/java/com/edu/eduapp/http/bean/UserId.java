package com.edu.eduapp.http.bean;

/**
 * A request naming the user only.
 */
public class UserId {
    private String userId;

    public UserId(String userId) {
        this.userId = userId;
    }
}
