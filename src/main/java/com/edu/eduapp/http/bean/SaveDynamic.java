/*
 * Write-only body, filled once for a new post and then serialised. Every field is a String, the
 * location fields included.
 */
package com.edu.eduapp.http.bean;

/**
 * A new post: text, images ("oUrl-tUrl" joined by commas), label and place.
 */
public class SaveDynamic {
    private String userId;
    private String content;
    /**
     * A single string, not a list: two images give "oUrl1-tUrl1,oUrl2-tUrl2".
     */
    private String image;
    private String lableId;
    /**
     * Latitude and longitude are Strings, so their precision is whatever text the caller formats.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String addressDetail;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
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
