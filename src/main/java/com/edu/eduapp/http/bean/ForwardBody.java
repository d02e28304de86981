/*
 * Request body for forwarding a post: the user, the post id, the new text, a label id, and where
 * it was written as latitude, longitude, address and detail. Coordinates are strings, as in
 * AlumniListBean. The class has setters only.
 */
package com.edu.eduapp.http.bean;

/**
 * A forward of post actionId with its own text, the source's label and a place.
 */
public class ForwardBody {
    private String userId;
    private String actionId;
    private String content;
    /**
     * A String here, while AlumniListBean holds lableId as an int, so a caller converts it.
     */
    private String lableId;
    private String latitude;
    private String longitude;
    private String address;
    private String addressDetail;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLableId(String lableId) {
        this.lableId = lableId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }
}
