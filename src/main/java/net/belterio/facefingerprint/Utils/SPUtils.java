/*
 * Stores and reads SDK values in one private preferences file. The typed accessor is chosen by the
 * runtime type of the value, or of the default. A key must be read with a default of the type it
 * was stored with: a value stored as Integer and read with a Long default makes SharedPreferences
 * throw ClassCastException.
 */
package net.belterio.facefingerprint.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（令牌、登录名、人脸/指纹绑定状态），按默认值的类型读写。
 */
public class SPUtils {
    private static final String FILE_NAME = "cas_sdk_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a String or a Double, is kept as its toString text. A null
            // value removes the key, since putString with null does that.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A default of any other type, or null, reads a String. For example, a Double default of
        // 2.5 returns the stored text or "2.5", never a Double.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
