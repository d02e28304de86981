package com.edu.eduapp.common;

/**
 * A role a contact holds (id and display name).
 */
public interface RoleType {
    /**
     * The role's key; getName is the text shown.
     */
    String getId();

    String getName();
}
