package com.edu.eduapp.http.bean;

/**
 * One organisation type of the contacts (organizationItem): its key ("dept", "colleague",
 * "classes", "classmate", "teachers") and its name.
 */
public class OrganizationTypeBean {
    public String key;
    public String value;
    /**
     * The name the row shows (the same as value).
     */
    public String name;
}
