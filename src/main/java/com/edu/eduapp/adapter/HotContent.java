/*
 * Holds the fields of one list entry (image, ids, title, sub text, url, mp type, type, send time)
 * plus hotType. hotType marks the entry as content, header, footer or empty, using four distinct
 * negative constants. A new instance is content until setHotType changes it. The type and mpType
 * fields are separate values and don't affect hotType.
 */
package com.edu.eduapp.adapter;

public class HotContent {
    /**
     * The four markers are negative and distinct, so a list can keep them apart from any type
     * values that are zero or positive.
     */
    public static final int CONTENT = -1000;
    public static final int FOOTER = -3000;
    public static final int HEADER = -2000;
    public static final int EMPTY = -4000;

    /**
     * Defaults to CONTENT, so only header, footer and empty entries need setHotType.
     */
    private int hotType = CONTENT;
    private String img;
    private String mpId;
    private String mpNme;
    private String sub;
    private String title;
    private String url;
    private int mpType;
    private int type;
    /**
     * Stored as a long, so large time values don't overflow an int.
     */
    private long timeSend;

    public int getHotType() {
        return hotType;
    }

    public void setHotType(int hotType) {
        this.hotType = hotType;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public int getMpType() {
        return mpType;
    }

    public void setMpType(int mpType) {
        this.mpType = mpType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMpNme() {
        return mpNme;
    }

    public void setMpNme(String mpNme) {
        this.mpNme = mpNme;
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
}
