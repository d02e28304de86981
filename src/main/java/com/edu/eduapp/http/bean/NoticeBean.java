/*
 * Holds one public-number notice as plain data with a getter and setter per field and no logic.
 * Being Serializable, a whole notice can be put into an Intent or Bundle.
 */
package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * One notice from a public number (title, text, picture, link, sender id and name, send time in
 * ms). viewType is the row kind in NoticeAdapter (1 = the empty row).
 */
public class NoticeBean implements Serializable {
    private String img;
    private String mpId;
    private String mpNme;
    private String sub;
    /**
     * Kept as a long because a millisecond timestamp is far beyond int range.
     */
    private long timeSend;
    private String title;
    private String url;
    /**
     * This is list state set by the client, not part of the notice. A bean with viewType 1 is only
     * the empty placeholder row, so code should check this field before trusting the other fields.
     */
    private int viewType;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public String getMpNme() {
        return mpNme;
    }

    public void setMpNme(String mpNme) {
        this.mpNme = mpNme;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
