package com.edu.eduapp.xmpp.util;

/**
 * IM times, in seconds as the IM server counts them.
 */
public class TimeUtils {
    /**
     * Now in seconds, with milliseconds as the fraction.
     */
    public static double sk_time_current_time_double() {
        // 1234567 ms gives 1234.567.
        return System.currentTimeMillis() / 1000d;
    }

    /**
     * Now in whole seconds.
     */
    public static long sk_time_current_time() {
        // Integer division drops the milliseconds: 1234567 ms gives 1234.
        return System.currentTimeMillis() / 1000;
    }
}
