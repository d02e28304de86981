package com.edu.eduapp.xmpp.bean;

/**
 * 地区. The app keeps no area of its own, so rooms are created in the default county.
 */
public class Area {
    /**
     * 0: no county chosen.
     */
    private static final int DEFAULT_COUNTY_ID = 0;

    /**
     * Every caller gets the same 0; nothing here depends on the user.
     */
    public static int getDefaultCountyId() {
        return DEFAULT_COUNTY_ID;
    }
}
