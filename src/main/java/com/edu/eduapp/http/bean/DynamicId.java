package com.edu.eduapp.http.bean;

/**
 * Body of getDynamicForwardUser: the post actionId.
 */
public class DynamicId {
    private String actionId;

    /**
     * The post whose forward chain is fetched.
     */
    public DynamicId(String actionId) {
        this.actionId = actionId;
    }
}
