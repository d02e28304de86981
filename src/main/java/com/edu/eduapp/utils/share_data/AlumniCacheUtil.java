package com.edu.eduapp.utils.share_data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 校友圈缓存 in the private file "alumni_cache": the post draft (content, picture, label,
 * location) and per-post entries keyed by the post id. UserSPUtil.clear empties it at logout.
 */
public class AlumniCacheUtil {

    private static final String FILE_NAME = "alumni_cache";

    /**
     * Returns an editor; nothing is saved until the caller calls apply or commit.
     */
    public static SharedPreferences.Editor getShare(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * 获取字符串（不存在为空字符串）
     */
    public static String getString(Context context, String key) {
        // A missing key reads as empty, so an empty value and no value look alike.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void remove(Context context, String key) {
        getShare(context).remove(key).apply();
    }

    public static void clear(Context context) {
        // apply writes to disk later; the values in memory are cleared at once.
        getShare(context).clear().apply();
    }
}
