package com.edu.eduapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the lists show them.
 */
public class TimeUtil {
    /**
     * A time in seconds as "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd" this year, else "yyyy-MM-dd".
     */
    public static String getFriendlyTimeDesc(long timeSeconds) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeSeconds * 1000);
        Calendar now = Calendar.getInstance();
        Date date = then.getTime();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Whether a code made at date (ms, the time QRRule's date holds: when the code was shown) is
     * still valid: made less than 7 days ago.
     */
    public static boolean isTime(long date) {
        return System.currentTimeMillis() - date < 7L * 24 * 60 * 60 * 1000;
    }
}
