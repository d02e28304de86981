/*
 * Wraps a single private SharedPreferences file named edu_push_user in static typed put and get
 * helpers, plus remove, clear and contains. Every write goes through SharedPreferencesCompat,
 * which calls Editor.apply by reflection and falls back to commit when the lookup or the call
 * fails. The getters return "", 0 or false both for an absent key and for a null context.
 */
package com.edu.eduapp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * SharedPreference的存取工具类
 */
public class PushShare {

    /** 保存的文件名 */
    private static final String FILE_NAME = "edu_push_user";
    /**
     * Key names for a stored push JSON and push type; this class never refers to them itself.
     */
    public static final String PUSH_JSON = "pushJson";
    public static final String PUSH_TYPE = "pushType";
    private static final String TAG = "PushShare";

    /**
     * 以String类型保存文件
     *
     * @param context 上下文
     * @param key 键名
     * @param value 键值
     */
    public static void putString(Context context, String key, String value){
        // A null context makes the write a silent no-op; putInt and putBoolean follow the same
        // rule.
        if(context == null) return;

        SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的String类型数据
     *
     * @param context 上下文
     * @param key 键名
     * @return 保存的string类型数据
     */
    public static String getString(Context context, String key){
        if(context == null) return "";
         SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // With "" as the default, an absent key and a stored empty string read the same.
        return share.getString(key, "");
    }

    /**
     * 以int类型保存文件
     *
     * @param context 上下文
     * @param key 键名
     * @param value 键值
     */
    public static void putInt(Context context, String key, int value){
        if(context == null) return;

        SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的Int类型数据
     *
     * @param context 上下文
     * @param key 键名
     * @return 保存的Int类型数据
     */
    public static int getInt(Context context, String key){
        if(context == null) return 0;
        SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // 0 doubles as the absent value, so a stored 0 cannot be told apart from a missing key
        // without contains.
        return share.getInt(key, 0);
    }

    /**
     * 以boolean类型保存文件
     *
     * @param context 上下文
     * @param key 键名
     * @param value 键值
     */
    public static void putBoolean(Context context, String key, boolean value){
        if(context == null) return;

        SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的Boolean类型数据
     *
     * @param context 上下文
     * @param key 键名
     * @return 保存的Boolean类型数据
     */
    public static boolean getBoolean(Context context, String key){
        if(context == null) return false;

        SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Likewise a stored false and a missing key both read as false.
        return share.getBoolean(key, false);
    }

    /**
     * 获取Share
     * @param context 上下文
     * @return Editor
     */
    public static SharedPreferences.Editor getShare(Context context){
        // Context must be non-null here. The returned editor holds uncommitted changes; the caller
        // must apply or commit it, or they are lost.
        SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return share.edit();
    }

    /**
     * 移除指定键的数据
     *
     * @param context 上下文
     * @param key 键名
     */
    public static void remove(Context context, String key){
        // Unlike the put and get helpers, remove, clear and contains require a non-null context.
        SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     * @param context 上下文
     */
    public static void clear(Context context){
        SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Clears every key in edu_push_user, not just the two push keys.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询是否包含 key
     * @param context 上下文
     * @param key 键名
     * @return 包含返回true, 否则返回false
     */
    public static boolean contains(Context context, String key){
        SharedPreferences share = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return share.contains(key);
    }

    /**
     * SharedPreferences 异步保存
     */
    private static class SharedPreferencesCompat {

        /**
         * Resolved once, when the nested class is first used, so later writes skip the reflective
         * lookup.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                // Looks up the public no-argument apply; on failure the error is logged and null
                // is returned, which forces commit for every write.
                return cls.getMethod("apply");
            } catch (Exception e) {
                Log.e(TAG, "Method: " + e.getMessage());
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                // apply updates memory at once, writes to disk asynchronously and returns no
                // result.
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "apply: " + e.getMessage());
            }
            // Reached when apply is unavailable or its invocation threw; commit writes
            // synchronously, and its boolean result is dropped.
            editor.commit();
        }
    }
}
