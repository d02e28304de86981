package com.edu.eduapp.http.bean;

/**
 * A relationship an emergency contact can have to the user (getEmergencyList).
 */
public class RelationshipBean {
    private String id;
    private String relationshipName;

    public String getId() {
        return id;
    }

    /**
     * Only the id is settable; the name comes from the answer.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getRelationshipName() {
        return relationshipName;
    }
}
