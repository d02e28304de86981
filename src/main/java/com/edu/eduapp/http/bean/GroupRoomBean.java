package com.edu.eduapp.http.bean;

/**
 * The name of a private chat room between two alumni, sent as its JSON (the getters serve
 * fastjson).
 */
public class GroupRoomBean {
    /**
     * fastjson takes the keys from the getter names, so renaming a getter changes the JSON and
     * thus the room name.
     */
    private String userid;
    private String username;
    private String touserid;
    private String tousername;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTouserid() {
        return touserid;
    }

    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }
}
