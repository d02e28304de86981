package com.edu.eduapp.http.bean;

/**
 * Body of deleteCarByUserId and deleteEmergency: the id of the car or contact.
 */
public class DeleteBody {
    private String id;

    /**
     * One body for both deletes; the id is a car's or a contact's.
     */
    public DeleteBody(String id) {
        this.id = id;
    }
}
