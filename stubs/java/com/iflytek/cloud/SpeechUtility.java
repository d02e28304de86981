package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's SpeechUtility (the SDK talks to a cloud service that can't
 * be had here). createUtility only records that the SDK was set up, which the recognizer needs.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /**
     * Empty in this stub; the iFlytek SDK reads its app id from params.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
