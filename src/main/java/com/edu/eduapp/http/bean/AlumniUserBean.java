/*
 * Holds an alumnus's profile read from the server: id, nickname, sign, photo, IM id, the two
 * privacy settings, the post count and the room fields. Only the room id and jid can be set
 * afterwards, so a room created later can be recorded on the same bean. The room name stays as it
 * was received.
 */
package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * An alumnus's profile as the user centre shows it, with the private chat room of the pair if
 * there is one.
 */
public class AlumniUserBean implements Serializable {
    /**
     * Every field is a primitive or a String, so the whole profile serializes when put into an
     * Intent or Bundle.
     */
    private long userId;
    private String nickName;
    private String sign;
    private String photo;
    private String imId;
    private int isAddFrends;
    private int isMessage;
    private int dynamicNumber;
    private String roomId;
    private String roomJid;
    private String roomName;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSign() {
        return sign;
    }

    public String getPhoto() {
        return photo;
    }

    public String getImId() {
        return imId;
    }

    public int getIsAddFrends() {
        return isAddFrends;
    }

    public int getIsMessage() {
        return isMessage;
    }

    public int getDynamicNumber() {
        return dynamicNumber;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public String getRoomName() {
        return roomName;
    }
}
