package com.edu.eduapp.http.bean;

/**
 * Body naming the user (user id) for the personal calls: info, cars, emergency contacts.
 */
public class MyCarBdoy {
    private String userId;

    /**
     * One body serves the info, car and contact calls alike.
     */
    public MyCarBdoy(String userId) {
        this.userId = userId;
    }
}
