/*
 * Request body holding a chat room's id, jid and name, together with the user ids of its two
 * members. It has setters only, so it is filled in and then sent as it stands.
 */
package com.edu.eduapp.http.bean;

/**
 * Records the private chat room of two alumni.
 */
public class AddRoomBody {
    private String roomId;
    private String roomJid;
    private String userOne;
    private String userTwo;
    private String roomName;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public void setUserOne(String userOne) {
        this.userOne = userOne;
    }

    public void setUserTwo(String userTwo) {
        this.userTwo = userTwo;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
