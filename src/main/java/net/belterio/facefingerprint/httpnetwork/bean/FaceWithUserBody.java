/*
 * Holds four strings: an SDK token, a face image URL, a user token and a login name, each behind a
 * getter and setter. Nothing validates or defaults them, so any field left unset stays null.
 */
package net.belterio.facefingerprint.httpnetwork.bean;


public class FaceWithUserBody {


    private String sdkAccessToken;
    private String faceImageUrl;
    private String userAccessToken;
    private String loginName;

    public String getSdkAccessToken() {
        return sdkAccessToken;
    }

    public void setSdkAccessToken(String sdkAccessToken) {
        this.sdkAccessToken = sdkAccessToken;
    }

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public void setFaceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    public String getUserAccessToken() {
        return userAccessToken;
    }

    public void setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
