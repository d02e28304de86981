/*
 * Wraps a single SDK access token string with a getter and setter. The token stays null until it
 * is set.
 */
package net.belterio.facefingerprint.httpnetwork.bean;


public class registerSdkbean {



    private String sdkAccessToken;

    public String getSdkAccessToken() {
        return sdkAccessToken;
    }

    public void setSdkAccessToken(String sdkAccessToken) {
        this.sdkAccessToken = sdkAccessToken;
    }
}
