package com.edu.eduapp.http.bean;

/**
 * A group after people were added to it (addRoomUser): its id, jid, name and member count.
 */
public class CreateGroupBean {
    private String id;
    private String jid;
    private String name;
    /**
     * Counts the members after the add, not only the people just added.
     */
    private int userSize;

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public int getUserSize() {
        return userSize;
    }
}
