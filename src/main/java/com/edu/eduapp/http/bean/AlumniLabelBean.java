/*
 * Holds a label's id, its display text and its description as read from a server answer. Only the
 * text can be changed after reading.
 */
package com.edu.eduapp.http.bean;

/**
 * A label posts can carry.
 */
public class AlumniLabelBean {
    private int id;
    private String content;
    private String labelDescribe;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabelDescribe() {
        return labelDescribe;
    }
}
