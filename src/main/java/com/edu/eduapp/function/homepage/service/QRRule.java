/*
 * Serializable carrier of a decoded QR code's content, passed between screens as an intent extra
 * (QRGroupActivity reads it as "rule"). Only the fields that belong to its type carry values.
 */
package com.edu.eduapp.function.homepage.service;

import java.io.Serializable;

/**
 * What a QR code of the app carries (Gson JSON, encoded with OneStepHttpConstant): its type
 * (TEXT, URL, CARD, USER, GROUP, SERVICE) and the data of that type.
 */
public class QRRule implements Serializable {
    private String type;
    private String url;
    private long date;
    /**
     * The IM name and id of the person who shared the code. QRGroupActivity shows the name and
     * sends the id as the inviter.
     */
    private String IMN;
    private String IMId;
    private String groupId;
    private String groupName;
    private String serviceUrl;
    private String serviceName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * url, serviceUrl and serviceName have getters but no setters, so they get values only when
     * the object is filled from its JSON.
     */
    public String getUrl() {
        return url;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getIMN() {
        return IMN;
    }

    public void setIMN(String IMN) {
        this.IMN = IMN;
    }

    public String getIMId() {
        return IMId;
    }

    public void setIMId(String IMId) {
        this.IMId = IMId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getServiceName() {
        return serviceName;
    }
}
