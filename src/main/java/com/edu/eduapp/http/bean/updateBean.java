package com.edu.eduapp.http.bean;

/**
 * Answer of checkUpdate. updateType 0 = up to date, 1 = forced update, 2 = recommended update;
 * url is where the new version is and remark what it brings.
 */
public class updateBean {
    private String url;
    /**
     * A missing key reads as 0, which means up to date.
     */
    private int updateType;
    private String remark;

    public String getUrl() {
        return url;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getRemark() {
        return remark;
    }
}
