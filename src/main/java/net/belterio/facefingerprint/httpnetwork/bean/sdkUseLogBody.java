/*
 * Request body for one usage record, written to JSON by Gson. It has only setters, and useRecord
 * fills all five fields from the stored tokens, the stored login name and its two int arguments.
 */
package net.belterio.facefingerprint.httpnetwork.bean;

/**
 * 生物识别使用记录：bioType 1000 指纹 / 2000 人脸，result 1000 成功 / 9999 失败。
 */
public class sdkUseLogBody {
    private String sdkAccessToken;
    private String userAccessToken;
    private String loginName;
    private int bioType;
    /**
     * An int, so a result that is never set is sent as 0.
     */
    private int result;

    public void setSdkAccessToken(String sdkAccessToken) {
        this.sdkAccessToken = sdkAccessToken;
    }

    public void setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setBioType(int bioType) {
        this.bioType = bioType;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
