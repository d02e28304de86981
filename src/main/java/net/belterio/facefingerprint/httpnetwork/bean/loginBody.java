/*
 * Gathers every login input in one object: a phone number with a message code, a login name with a
 * password, an SDK token, and an int type. The class does not require any particular combination
 * to be filled; fields that are never set stay null.
 */
package net.belterio.facefingerprint.httpnetwork.bean;


public class loginBody {



    private String loginPhoneNumber;
    private String messageCode;
    private String sdkAccessToken;
    private String loginName;
    private String password;
    /**
     * As a primitive, type reads 0 until it is set, so a serializer writes 0 rather than leaving
     * it out.
     */
    private int type;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginPhoneNumber() {
        return loginPhoneNumber;
    }

    public void setLoginPhoneNumber(String loginPhoneNumber) {
        this.loginPhoneNumber = loginPhoneNumber;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getSdkAccessToken() {
        return sdkAccessToken;
    }

    public void setSdkAccessToken(String sdkAccessToken) {
        this.sdkAccessToken = sdkAccessToken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
