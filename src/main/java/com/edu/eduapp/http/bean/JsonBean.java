package com.edu.eduapp.http.bean;

/**
 * A row of the label and place pickers: a name with a description (or place address), its id or
 * point, and whether it is checked. jsonType 1 is the one-line row.
 */
public class JsonBean {
    private String name;
    /**
     * The description of the row, or the address of a place row.
     */
    private String nickName;
    /**
     * The label id of a label row.
     */
    private String typeId;
    /**
     * 1 draws the one-line row; any other value draws the default row.
     */
    private int jsonType;
    private boolean check;
    /**
     * Coordinates kept as strings, the form ForwardBody and SaveDynamic send them in.
     */
    private String latitude;
    private String longitude;
    private boolean city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getJsonType() {
        return jsonType;
    }

    public void setJsonType(int jsonType) {
        this.jsonType = jsonType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCity(boolean city) {
        this.city = city;
    }
}
