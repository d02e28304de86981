/*
 * Filled by Gson with no setters; getSafePageBean passes on only href.
 */
package net.belterio.facefingerprint.httpnetwork.bean;

/**
 * CAS 服务票据：st 为票据，href 为带票据的服务地址。
 */
public class STInfoBean {
    private String st;
    private String href;

    public String getSt() {
        return st;
    }

    public String getHref() {
        return href;
    }
}
