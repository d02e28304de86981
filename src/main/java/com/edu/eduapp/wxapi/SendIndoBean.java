package com.edu.eduapp.wxapi;

/**
 * Answer to sendWeChatInfo: errcode 0 = sent, otherwise errmsg says why.
 */
public class SendIndoBean {
    /**
     * Gson leaves 0 when the field is absent, which reads as sent.
     */
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
