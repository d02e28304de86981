/*
 * Holds an SDK token, an image URL and a user token behind plain getters and setters. Nothing
 * checks or defaults these values, so a field that is never set stays null.
 */
package net.belterio.facefingerprint.httpnetwork.bean;

public class BiopsyUserBody {

    private String sdkAccessToken;
    private String imageUrl;
    private String userAccessToken;


    public String getSdkAccessToken() {
        return sdkAccessToken;
    }

    public void setSdkAccessToken(String sdkAccessToken) {
        this.sdkAccessToken = sdkAccessToken;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserAccessToken() {
        return userAccessToken;
    }

    public void setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
    }
}
