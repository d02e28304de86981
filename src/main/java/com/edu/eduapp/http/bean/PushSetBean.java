package com.edu.eduapp.http.bean;

/**
 * The user's push settings (getPushSet): messagePush (new messages) and noticePush (notices),
 * each 1 on, 0 off.
 */
public class PushSetBean {
    /**
     * Both default to 0, off, if the answer leaves them out.
     */
    private int messagePush;
    private int noticePush;

    public int getMessagePush() {
        return messagePush;
    }

    public int getNoticePush() {
        return noticePush;
    }
}
