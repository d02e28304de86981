package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's Setting (a device/cloud service, not served). The stand-in
 * writes no SDK log, so the switch has nothing to turn.
 */
public class Setting {

    public static void setShowLog(boolean show) {
    }
}
