/*
 * Holds a login phone number and an SDK token behind plain getters and setters. Both stay null
 * until they are set.
 */
package net.belterio.facefingerprint.httpnetwork.bean;


public class messageAnthBody
{



    private String loginPhoneNumber;
    private String sdkAccessToken;

    public String getLoginPhoneNumber() {
        return loginPhoneNumber;
    }

    public void setLoginPhoneNumber(String loginPhoneNumber) {
        this.loginPhoneNumber = loginPhoneNumber;
    }

    public String getSdkAccessToken() {
        return sdkAccessToken;
    }

    public void setSdkAccessToken(String sdkAccessToken) {
        this.sdkAccessToken = sdkAccessToken;
    }
}
