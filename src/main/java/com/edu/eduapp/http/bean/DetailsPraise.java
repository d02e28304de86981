package com.edu.eduapp.http.bean;

/**
 * One praise of a post (a row of the detail's praise tab). contentType 0 marks the empty row.
 */
public class DetailsPraise {
    private String photo;
    private String nickname;
    private long createTimeStamp;
    private long userId;
    /**
     * Starts at 1000 so parsed rows show as praises; the empty row is made by setting 0.
     */
    private int contentType = 1000;

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public long getUserId() {
        return userId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
