package com.edu.eduapp.http.bean;

import java.util.List;

/**
 * saveUserService: the user's own services, as service ids in the order they are shown.
 */
public class SaveServiceBody {
    private String userId;
    /**
     * The list order is the order the services are shown in, so reordering changes the display.
     */
    private List<String> serviceArray;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServiceArray(List<String> serviceArray) {
        this.serviceArray = serviceArray;
    }
}
