/*
 * Serializable holder for one public-number message, so the whole object can be passed to the page
 * that shows it. It has plain getters and setters with no checks. It holds the same content as
 * NoticeBean under info-prefixed names, and it does not inherit from NoticeBean. Code that turns a
 * notice into this bean must therefore copy each field by hand.
 */
package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * A public-number message shown on its own page (SeeMoreInfoActivity): title, text, picture, link,
 * send time, and the public number (IM id, name, type) that sent it.
 */
public class SeeMoreBean implements Serializable {
    private String infoTitle;
    private String infoContent;
    private String infoPicture;
    private String infoUrl;
    /**
     * Kept as a long so a millisecond timestamp fits. An int would overflow after 2^31 ms, which
     * is about 24.8 days.
     */
    private long infoTime;
    private String subscribeIM;
    private String subscribeName;
    private int subscribeType;

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public String getInfoPicture() {
        return infoPicture;
    }

    public void setInfoPicture(String infoPicture) {
        this.infoPicture = infoPicture;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public long getInfoTime() {
        return infoTime;
    }

    public void setInfoTime(long infoTime) {
        this.infoTime = infoTime;
    }

    public String getSubscribeIM() {
        return subscribeIM;
    }

    public void setSubscribeIM(String subscribeIM) {
        this.subscribeIM = subscribeIM;
    }

    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }
}
