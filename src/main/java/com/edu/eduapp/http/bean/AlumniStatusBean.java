package com.edu.eduapp.http.bean;

/**
 * Answer of alumniIsOpne: isOpen "1" when the alumni circle is open, else closeMsg says why not.
 */
public class AlumniStatusBean {
    /**
     * A String, so it is compared with "1" rather than as a number.
     */
    private String isOpen;
    private String closeMsg;

    public String getIsOpen() {
        return isOpen;
    }

    public String getCloseMsg() {
        return closeMsg;
    }
}
