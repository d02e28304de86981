package com.edu.eduapp.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验：11 digits starting with 1 and a second digit 3-9.
 */
public class TelUtil {
    private static final Pattern TEL = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isTel(String tel) {
        // Null or empty fails before the pattern; spaces or a "+86" prefix also fail.
        return !TextUtils.isEmpty(tel) && TEL.matcher(tel).matches();
    }
}
