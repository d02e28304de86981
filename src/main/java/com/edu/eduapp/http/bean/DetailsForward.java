package com.edu.eduapp.http.bean;

/**
 * One forward of a post (a row of the detail's forward tab). contentType 0 marks the empty row.
 */
public class DetailsForward {
    private String photo;
    private String nickname;
    private String content;
    private long createTimeStamp;
    private long userId;
    /**
     * Starts at 1000, the forward row, so parsed rows show as forwards; the empty row is made by
     * setting 0.
     */
    private int contentType = 1000;

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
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

    /**
     * The only way to switch a row to the empty kind, 0.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
