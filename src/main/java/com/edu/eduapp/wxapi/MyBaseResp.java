package com.edu.eduapp.wxapi;

/**
 * Gson copy of an SDK answer, read for the action a subscribe-message answer carries ("confirm" or
 * "cancel"); other answers have none.
 */
public class MyBaseResp {
    /**
     * Null for answers that carry no action.
     */
    private String action;

    public String getAction() {
        return action;
    }
}
