/*
 * Holds a user token, an SDK token, a face token and a list of face image URLs, each with a plain
 * getter and setter.
 */
package net.belterio.facefingerprint.httpnetwork.bean;

import java.util.List;


public class bindFaceInfoBody {



    private String userAccessToken;
    private String sdkAccessToken;

    private String faceToken;

    /**
     * setFaceImageUrl stores the caller's list itself rather than a copy, so later changes to that
     * list show up here. null is also accepted.
     */
    private List<String> faceImageUrl;

    public List<String> getFaceImageUrl() {
        return faceImageUrl;
    }

    public void setFaceImageUrl(List<String> faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    public String getUserAccessToken() {
        return userAccessToken;
    }

    public void setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
    }

    public String getSdkAccessToken() {
        return sdkAccessToken;
    }

    public void setSdkAccessToken(String sdkAccessToken) {
        this.sdkAccessToken = sdkAccessToken;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }


}
