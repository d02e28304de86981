package com.edu.eduapp.http.bean;

/**
 * serviceIsStore / changeServiceStore: the user's collection state of one service.
 */
public class CollectionBody {
    /**
     * The same body serves both the query and the change call.
     */
    private String userId;
    private String serviceId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
