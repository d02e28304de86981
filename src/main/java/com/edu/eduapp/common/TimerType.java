package com.edu.eduapp.common;

/**
 * Which resend countdown a CountDownTimerListener callback belongs to: the SMS code for login or
 * the SMS code for changing the phone number.
 */
public enum TimerType {
    /**
     * The code sent for signing in.
     */
    LOGIN_CODE,
    /**
     * The code sent for a new phone number.
     */
    CHANGE_TEL
}
