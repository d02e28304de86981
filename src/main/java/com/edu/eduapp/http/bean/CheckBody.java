package com.edu.eduapp.http.bean;

/**
 * checkService: may this user (none for a guest) open the service on this device.
 */
public class CheckBody {
    /**
     * Left unset for a guest, so the check runs with no user.
     */
    private String userId;
    private String serviceId;
    private String deviceType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
