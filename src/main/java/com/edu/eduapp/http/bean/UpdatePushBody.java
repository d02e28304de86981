package com.edu.eduapp.http.bean;

/**
 * Body of updatePushSet: the user's push settings to keep (1 on, 0 off).
 */
public class UpdatePushBody {
    private String userId;
    /**
     * Both flags are ints (1 on, 0 off). A flag left unset is sent as 0, so it reads as off.
     */
    private int messagePush;
    private int noticePush;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessagePush(int messagePush) {
        this.messagePush = messagePush;
    }

    public void setNoticePush(int noticePush) {
        this.noticePush = noticePush;
    }
}
