package com.edu.eduapp.event;

import com.edu.eduapp.http.bean.NoticeBean;

/**
 * Posted on EventBus with a status; status 1 carries an important public-number notice from a
 * push (setBean).
 */
public class UpdateAppStatus {
    private final int status;
    /**
     * Null until setBean is called, which the class comment ties to status 1. Check it before use.
     */
    private NoticeBean bean;

    public UpdateAppStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public NoticeBean getBean() {
        return bean;
    }

    public void setBean(NoticeBean bean) {
        this.bean = bean;
    }
}
