package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * One service of the hall: how it opens (accessWay: 4 CAS ticket, 5 url + combStr, 6 url,
 * 23 public-account QR page, 24 mini program, 25 another app), its url, icon, launch details
 * (extInfo) and shelf label. type is the row kind in the search list; add marks, on the edit
 * screen, a service that is not yet among the user's own.
 */
public class ServiceInfoBean implements Serializable {
    /**
     * accessWay is public and has no getter, so callers read the field itself.
     */
    public int accessWay;
    private String id;
    private String serviceName;
    private String serviceUrl;
    private String serviceIcon;
    private ExtInfo extInfo;
    /**
     * shelfLabel is meant for hasLabel 1. With any other value, do not count on it being present.
     */
    private int hasLabel;
    private ShelfLabelBean shelfLabel;
    /**
     * Only type and add have setters. The screens set them, and the other fields can only come
     * from parsing.
     */
    private int type;
    private boolean add;

    public String getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public int getHasLabel() {
        return hasLabel;
    }

    public ShelfLabelBean getShelfLabel() {
        return shelfLabel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
