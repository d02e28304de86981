package com.edu.eduapp.http.bean;

/**
 * serchService: the services whose name contains serviceName.
 */
public class SerchServiceBody {
    /**
     * There are no getters. Both fields exist only to be written into the request body.
     */
    private String userId;
    private String serviceName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
