package com.edu.eduapp.http.bean;

/**
 * Body of updateAddress: the user and the new home address.
 */
public class updateAddressBody {
    /**
     * Both fields should be set. A null one is left out of the body.
     */
    private String userId;
    private String address;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
