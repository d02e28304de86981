/*
 * Typed get and put helpers over the private SharedPreferences file FILE_NAME, together with the
 * key constants used with them. Writes open an editor per call and persist through the nested
 * SharedPreferencesCompat, which tries a reflectively found Editor.apply and otherwise commits.
 * Reads fall back to a per-method default for a missing key or a null context.
 * UserSPUtil.touristMode reads TOURIST_MODE from this file through getBoolean, so that flag reads
 * false until it is written here.
 */
package com.edu.eduapp.utils.share_data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.Map;

public class ConfigUtil {

    private static final String FILE_NAME = "config_user";

    private static final String TAG = "ConfigUtil";

    /**
     * 登录方式
     */
    public static final String LOGIN_TYPE = "loginType";
    /**
     * 是否开启人脸识别功能
     */
    public static final String IS_OPEN_FACE = "isOpenFace";
    /**
     * 首选的登录方式
     */
    public static final String LOGIN_WAYS = "loginWays";
    /**
     * 手机号检测
     */
    public static final String CHECK_TEL = "checkTel";
    /**
     * 账号
     */
    public static final String ACCOUNT = "account";
    /**
     * 密码
     */
    public static final String PASSWROD = "password";
    /**
     * 是否支持人脸识别
     */
    public static final String IS_SUP_FACE = "isSupportFace";
    /**
     * 是否支持短信验证
     */
    public static final String IS_SUP_SMS = "isSupportSms";
    /**
     * 图片名称
     */
    public static final String IMGNAME = "imgName";
    /**
     * 头像
     */
    public static final String ICON = "icon";
    /**
     * 城市
     */
    public static final String CITY = "city";
    /**
     * 语言模式
     */
    public static final String LANGUAGE_TYPE = "languageType";
    /**
     * 是否开启游客模式
     */
    public static final String TOURIST_MODE = "touristMode";

    /**
     * 时间戳
     */
    public static final String TIME_STAMPS = "timeStamp";

    /**
     * 振动
     */
    public static final String VIBRATION = "vibration";

    /**
     * 声音
     */
    public static final String VOICE = "voice";

    /**
     * Keys without doc comments; the stored key is the string value, not the constant name, and
     * entries in other preferences files with the same text are separate.
     */
    public static final String HOME_TIME = "homeTime";

    public static final String CALLIING = "calling";

    /**
     * 存储字符串类型
     *
     * @param context 上下文
     * @param key     对应的KEY值
     * @param object  字符串类型的值
     */
    public static void putString(Context context, String key, String object) {
        // With a null context the write is skipped and nothing is thrown.
        if (null == context) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit();

        editor.putString(key, object);
        // Persisted through the compat helper below, asynchronously when apply is found and
        // synchronously otherwise.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取字符串类型值（不存在默认为空字符串）
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static String getString(Context context, String key) {
        if (null == context) {
            // A null context returns the same empty-string default as a missing key.
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * 存储INT
     *
     * @param context 上下文
     * @param key     对应的key值
     * @param object  INT类型的值
     */
    public static void putInt(Context context, String key, int object) {
        if (null == context) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit();

        editor.putInt(key, object);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取INT（不存在默认为0）
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static int getInt(Context context, String key) {
        if (null == context) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Reading an int from a key stored as another type throws ClassCastException from
        // SharedPreferences; writers and readers of a key must agree on its type.
        return sp.getInt(key, 0);
    }

    /**
     * 获取INT（不存在默认为1）
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static int getLagInt(Context context, String key) {
        if (null == context) {
            // Same as getInt except for the default: an unwritten key gives 1 here but 0 from
            // getInt.
            return 1;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, 1);
    }

    /**
     * 存储BOOLEAN
     *
     * @param context 上下文
     * @param key     对应的key值
     * @param object  boolean类型的值
     */
    public static void putBoolean(Context context, String key, boolean object) {
        if (null == context) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit();

        editor.putBoolean(key, object);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取BOOLEAN
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static boolean getBoolean(Context context, String key) {
        if (null == context) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * 获取BOOLEAN 默认true
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static boolean getDeBoolean(Context context, String key) {
        if (null == context) {
            // Default true: a key never set with putBoolean reads as true here but false through
            // getBoolean.
            return true;
        }
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, true);

    }

    /**
     * 存储LONG
     *
     * @param context 上下文
     * @param key     对应的key值
     * @param object  long类型的值
     */
    public static void putLong(Context context, String key, long object) {
        // Long counterpart of putInt, with the same no-op on a null context.
        if (null == context) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit();

        editor.putLong(key, object);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取LONG
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static Long getLong(Context context, String key) {
        if (null == context) {
            // Returns a boxed Long; a null context and a missing key both give 0.
            return 0L;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The int literal 0 widens to long for the default.
        return sp.getLong(key, 0);

    }

    /**
     * 获取sp
     *
     * @param context 上下文
     */
    public static SharedPreferences.Editor getShare(Context context) {
        // Hands back a fresh editor that saves nothing until the caller calls apply or commit on
        // it; a null context throws.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * 移除键值对
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static void remove(Context context, String key) {
        // Unlike the typed methods, remove, clear, contains and getAll do not check context for
        // null and throw on it.
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清空所有存储的键值对
     *
     * @param context 上下文
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit();
        // Removes every key in this file, including TOURIST_MODE, so UserSPUtil.touristMode then
        // reads false.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 是否包含key
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static boolean contains(Context context, String key)

    {
        // Tells a missing key apart from one stored with a value equal to a getter's default.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context 上下文
     */
    public static Map<String, ?> getAll(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Computed once when SharedPreferencesCompat is first loaded and reused by every write; it
         * is null if getMethod threw.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return apply方法，找不到时为null
         */
        @Nullable
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (Exception e) {
                Log.e(TAG, "Method: " + e.getMessage());
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor SharedPreferences编辑器对象
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // Invokes Editor.apply on this editor; on success the commit below is skipped.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "apply: " + e.getMessage());
            }
            // Fallback when apply is missing or its reflective call failed; the error has been
            // logged and the write still lands.
            editor.commit();
        }
    }
}
