/*
 * Request body for one emergency contact: the owner user, the contact's name, phone and
 * relationship id, with type choosing between add and change. It has setters only.
 */
package com.edu.eduapp.http.bean;

/**
 * Body of operationEmergency: type "1" adds a contact, "0" changes the contact emergencyId.
 */
public class ChangeEGBody {
    private String userId;
    private String name;
    private String tel;
    private String relationshipId;
    private String type;
    /**
     * Needed only with type "0". When left unset it stays null.
     */
    private String emergencyId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setRelationshipId(String relationshipId) {
        this.relationshipId = relationshipId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEmergencyId(String emergencyId) {
        this.emergencyId = emergencyId;
    }
}
