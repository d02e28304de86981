package com.edu.eduapp.http.bean;

/**
 * The size, in pixels, each banner item takes.
 */
public class BannerData {
    private float width;
    private float height;

    /**
     * Both values are pixels, stored as given; nothing here checks them.
     */
    public BannerData(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
