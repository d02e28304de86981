package com.edu.eduapp.http.bean;

/**
 * One organisation type of the contacts (organizationItem): its key ("dept", "colleague",
 * "classes", "classmate", "teachers"), its name and how many it lists.
 */
public class OrganizationTypeBean {
    public String key;
    public String value;
    /**
     * The name the row shows (the same as value).
     */
    public String name;
    public int userNum;

    /**
     * The id the whole type is picked by (into a group): its key.
     */
    public String getDeptId() {
        // Returns the key, e.g. "dept", so a picked type is added by its key, not its name.
        return key;
    }
}
