package com.edu.eduapp.xmpp.bean;

/**
 * The IM user's privacy settings (fastjson-mapped).
 */
public class PrivacySetting {
    /**
     * 1: several devices may be logged in at once.
     */
    private int multipleDevices;

    /**
     * An absent field reads 0, which is not the several-devices value.
     */
    public int getMultipleDevices() {
        return multipleDevices;
    }

    public void setMultipleDevices(int multipleDevices) {
        this.multipleDevices = multipleDevices;
    }
}
