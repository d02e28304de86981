/*
 * Converts a dp length to whole pixels by the screen density; adding 0.5 rounds to nearest, e.g.
 * 10dp at density 1.5 gives 15.
 */
package com.edu.eduapp.xmpp.util;

import android.content.Context;

/**
 * 尺寸换算.
 */
public class DisplayUtil {
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
