package com.edu.eduapp.utils;

import android.text.SpannableString;

/**
 * Text that may hold expression codes, ready for a TextView. The app has no expression pictures,
 * so the codes are shown as they are written.
 */
public class ExpressionUtil {
    public static CharSequence getContent(String text) {
        // A null text gives an empty span rather than failing.
        return new SpannableString(text == null ? "" : text);
    }
}
