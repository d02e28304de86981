package com.edu.eduapp.http.bean;

/**
 * Whether the alumni circle is open ("1"), and the notice shown while it is closed.
 */
public class AlumniStatusBean {
    private String isOpen;
    private String closeMsg;

    public String getIsOpen() {
        return isOpen;
    }

    public String getCloseMsg() {
        return closeMsg;
    }
}
