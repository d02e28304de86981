package com.edu.eduapp.http.bean;

/**
 * Body of fabulousList / forwardList: a page of the praises or forwards of a post.
 */
public class ForPrasieBody {
    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }
}
