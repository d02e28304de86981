package com.edu.eduapp.http.bean;

import java.io.Serializable;

/**
 * An emergency contact (emergencyList): id, name, phone and relationship. type is the list row
 * kind (contactAdapter: 1 the empty row).
 */
public class emergencyBean implements Serializable {
    private String id;
    private String name;
    private String tel;
    /**
     * relationshipId is an int and reads 0 when missing. relationshipName is the text shown for
     * it.
     */
    private int relationshipId;
    private String relationshipName;
    /**
     * type is not read from the server. It stays 0 for a contact row, and setType(1) marks the
     * empty row.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public int getRelationshipId() {
        return relationshipId;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
