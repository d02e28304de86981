/*
 * Read-only snapshot of the quoted post, filled from the backend answer and only read through
 * getters. Its ids are longs, unlike the String actionId that request bodies send.
 */
package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * The original post a forward quotes.
 */
public class OriDynamic implements Serializable {
    private long id;
    private long userId;
    private String nickName;
    private String content;
    private String image;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
