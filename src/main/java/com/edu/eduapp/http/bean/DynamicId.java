package com.edu.eduapp.http.bean;

/**
 * A request naming one post only.
 */
public class DynamicId {
    private String dynamicId;

    public DynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
