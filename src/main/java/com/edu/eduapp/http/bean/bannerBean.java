package com.edu.eduapp.http.bean;

/**
 * One banner of the home service tab: its picture (imgUrl, or a bundled drawable), the page it
 * opens (detailUrl) and that page's title.
 */
public class bannerBean {
    private String title;
    private String imgUrl;
    private String detailUrl;
    /**
     * drawable has no setter. It is 0 unless the parsed answer carries it.
     */
    private int drawable;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getDrawable() {
        return drawable;
    }
}
