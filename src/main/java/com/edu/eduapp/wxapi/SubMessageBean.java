package com.edu.eduapp.wxapi;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to getWeChatToken: the access token and its lifetime in seconds, or an error code and
 * message (errcode 0 or absent = OK).
 */
public class SubMessageBean {
    @SerializedName("access_token")
    private String accessToken;
    /**
     * In seconds.
     */
    @SerializedName("expires_in")
    private int expiresIn;
    /**
     * Gson leaves 0 when the field is absent, so absent and 0 both read as OK.
     */
    private int errcode;
    private String errmsg;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
