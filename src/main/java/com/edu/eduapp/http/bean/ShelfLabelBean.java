package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * The label a service shows on its icon (e.g. "新"), when its hasLabel is 1.
 */
public class ShelfLabelBean implements Serializable {
    /**
     * There is no setter, so only deserialization fills name.
     */
    private String name;

    public String getName() {
        return name;
    }
}
