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
        // Seconds to ms in long arithmetic, so the product does not overflow.
        then.setTimeInMillis(timeSeconds * 1000);
        Calendar now = Calendar.getInstance();
        Date date = then.getTime();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        // Days are counted within one year, so 31 Dec of last year takes the yyyy-MM-dd branch,
        // not 昨天.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        // Negative days (a later time this year) also end here as MM-dd.
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * A time in milliseconds as a post shows it: "刚刚" within a minute, "N分钟前", "N小时前" within a
     * day, else as getFriendlyTimeDesc.
     */
    public static String getTimeFormatText(long timeMillis) {
        long passed = System.currentTimeMillis() - timeMillis;
        // A future time gives a negative passed and shows 刚刚.
        if (passed < 60 * 1000L) {
            return "刚刚";
        }
        if (passed < 60 * 60 * 1000L) {
            // Rounded down: 150000 ms gives "2分钟前".
            return passed / (60 * 1000L) + "分钟前";
        }
        if (passed < 24 * 60 * 60 * 1000L) {
            return passed / (60 * 60 * 1000L) + "小时前";
        }
        return getFriendlyTimeDesc(timeMillis / 1000);
    }

    /**
     * Whether a code made at date (ms, the time QRRule's date holds: when the code was shown) is
     * still valid: made less than 7 days ago.
     */
    public static boolean isTime(long date) {
        // Exactly 7 days old counts as expired.
        return System.currentTimeMillis() - date < 7L * 24 * 60 * 60 * 1000;
    }

    /**
     * A time in milliseconds, shown as getFriendlyTimeDesc shows it.
     */
    public static String newGetTimeFormatText(long timeMillis) {
        return getFriendlyTimeDesc(timeMillis / 1000);
    }
}
