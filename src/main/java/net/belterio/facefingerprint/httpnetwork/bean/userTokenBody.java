/*
 * Holds a user token, an SDK token and a service string behind plain getters and setters.
 */
package net.belterio.facefingerprint.httpnetwork.bean;


public class userTokenBody {


    private String userAccessToken;
    private String  sdkAccessToken;
    /**
     * service is passed through as an opaque string; nothing here limits its values.
     */
    private String service;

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

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
