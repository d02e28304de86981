/*
 * Holds one of two payloads, chosen by which constructor is used. The label constructor fills only
 * typeName and typeID; the place constructor fills only the address and coordinates; the other
 * fields stay null, so readers should branch on getState first.
 */
package com.edu.eduapp.event;

/**
 * Posted on EventBus when a label (state 0) or a place (state 1) was picked for a post; the post
 * draft keeps it as JSON.
 */
public class selectLabelEvent {
    /**
     * Nothing here ties this value to the constructor used; the caller passes it explicitly with
     * either one.
     */
    private int state;
    private String typeName;
    private String typeID;
    private String addressName;
    private String addressDetail;
    /**
     * Coordinates are kept as the strings passed in, with no parsing or range check.
     */
    private String longitude;
    private String latitude;

    public selectLabelEvent(int state, String typeName, String typeID) {
        this.state = state;
        this.typeName = typeName;
        this.typeID = typeID;
    }

    public selectLabelEvent(int state, String addressName, String addressDetail, String longitude, String latitude) {
        this.state = state;
        this.addressName = addressName;
        this.addressDetail = addressDetail;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getState() {
        return state;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeID() {
        return typeID;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
