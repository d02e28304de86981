package com.edu.eduapp.http.bean;

/**
 * Body of checkUpdate: the app's own version code.
 */
public class updateBody {
    /**
     * Sent as a String and fixed at construction; there is no setter.
     */
    private String versionCode;

    public updateBody(String versionCode) {
        this.versionCode = versionCode;
    }
}
