package com.edu.eduapp.http.bean;

/**
 * A request body carrying only the user id.
 */
public class MyCarBdoy {
    private String userId;

    public MyCarBdoy(String userId) {
        this.userId = userId;
    }
}
