/*
 * Carries an SDK token and a login name. It has setters only, so nothing in the class reads the
 * values back; only reflective serialization can.
 */
package net.belterio.facefingerprint.httpnetwork.bean;


public class Checkbody {



    private String sdkAccessToken;
    private String loginName;

    public void setSdkAccessToken(String sdkAccessToken) {
        this.sdkAccessToken = sdkAccessToken;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
