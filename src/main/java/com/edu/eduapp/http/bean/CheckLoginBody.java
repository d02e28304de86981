package com.edu.eduapp.http.bean;

/**
 * Body of checkUserByAccount: the account and the login way used last time.
 */
public class CheckLoginBody {
    private String account;
    private int loginWay;

    /**
     * loginWay is the way used last time, not the way wanted now.
     */
    public CheckLoginBody(String account, int loginWay) {
        this.account = account;
        this.loginWay = loginWay;
    }
}
