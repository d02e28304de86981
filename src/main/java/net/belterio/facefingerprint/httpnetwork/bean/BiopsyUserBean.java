/*
 * Gson fills faceToken; the class has no setter for it.
 */
package net.belterio.facefingerprint.httpnetwork.bean;

/**
 * 活体检测结果：通过后得到的 faceToken，绑定人脸时带上。
 */
public class BiopsyUserBean {
    private String faceToken;

    public String getFaceToken() {
        return faceToken;
    }
}
