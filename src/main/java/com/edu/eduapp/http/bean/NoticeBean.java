package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * One notice from a public number (title, text, picture, link, sender name, send time). Other
 * members come with the screens that list notices.
 */
public class NoticeBean implements Serializable {
    private String img;
    private String mpNme;
    private String sub;
    private long timeSend;
    private String title;
    private String url;

    public void setImg(String img) {
        this.img = img;
    }

    public void setMpNme(String mpNme) {
        this.mpNme = mpNme;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
