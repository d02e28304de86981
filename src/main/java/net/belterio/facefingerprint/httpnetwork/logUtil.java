/*
 * Thin wrappers over android.util.Log that log only when Constants.DEBUG is true and prefix each
 * message with "msg:".
 */
package net.belterio.facefingerprint.httpnetwork;

import android.util.Log;

import net.belterio.facefingerprint.hrface.AppConfig.Constants;

public class logUtil {


    public static void v(String tag, String msg) {

        // The message is built by string concatenation, so a null msg logs as "msg:null" instead
        // of throwing.
        if (Constants.DEBUG) {
            Log.v(tag, "msg:" + msg);
        }
    }

    public static void d(String tag, String msg) {

        if (Constants.DEBUG) {
            Log.d(tag, "msg:" + msg);
        }
    }

    public static void i(String tag, String msg) {

        if (Constants.DEBUG) {
            Log.i(tag, "msg:" + msg);
        }
    }

    /**
     * Error-level messages are dropped too when DEBUG is false, so failures logged by
     * RetrofitCallBack do not appear in non-debug builds.
     */
    public static void e(String tag, String msg) {

        if (Constants.DEBUG) {
            Log.e(tag, "msg:" + msg);
        }
    }


}
