/*
 * Static helpers that read and write typed values in the private SharedPreferences file named by
 * FILE_NAME, plus key constants for use with them. Each put method opens an editor, writes one
 * value and persists it through SharedPreferencesCompat, which looks up Editor.apply once by
 * reflection and falls back to commit. Each getter returns a fixed default when the key is absent
 * or the context is null. Apart from that reflected Method nothing is cached, so every call goes
 * back to the preferences file.
 */
package com.edu.eduapp.utils.share_data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.Map;

public class CASSPUtil {

    private static final String FILE_NAME = "config_cas";

    private static final String TAG = "CASSPUtil";

    /**
     * 指纹设置信息
     */
    public static final String FINGERPRINT_SET = "fingerprintSet";
    /**
     * CAS开启状态
     */
    public static final String OPEN_CAS = "openCas";
    /**
     * 是否使用自身的CAS
     */
    public static final String IS_SELF_CAS = "isSelfCas";
    /**
     * 指纹信息
     */
    public static final String FINGERPRINT = "fingerprint";
    /**
     * Plain string keys like the documented ones above; they live only in this file, so the same
     * text used in another preferences file is a separate entry.
     */
    public static final String CAS_URL = "casUrl";
    public static final String FACE = "face";

    /**
     * 存储字符串类型
     *
     * @param context 上下文
     * @param key     对应的KEY值
     * @param object  字符串类型的值
     */
    public static void putString(Context context, String key, String object) {
        // A null context makes the write a silent no-op rather than an exception.
        if (null == context) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit();

        editor.putString(key, object);
        // Goes through the compat helper, so the value is saved via apply when it resolves and via
        // commit otherwise.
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
            // A stored empty value, a missing key and a null context all look the same to callers.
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
        // Reading a key that was written as another type throws ClassCastException from
        // SharedPreferences, so writer and reader must agree on the type.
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
            // Only the default differs from getInt: for a key never written, getInt returns 0 and
            // this returns 1.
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
            // Mirrors getBoolean with the default flipped, so a missing key or a null context
            // reads as true.
            return true;
        }
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, true);

    }

    /**
     * 获取sp
     *
     * @param context 上下文
     */
    public static SharedPreferences.Editor getShare(Context context) {
        // Returns a new, uncommitted editor; changes made through it persist only after the caller
        // applies or commits it. Unlike the getters, a null context throws here.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * 移除键值对
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static void remove(Context context, String key) {
        // This method and the ones below do not check context for null; a null context throws
        // NullPointerException.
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
        // True once the key has been written, whatever its value, which lets callers tell an
        // absent key from a stored value equal to a default.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context 上下文
     */
    public static Map<String, ?> getAll(Context context) {
        // Map of every key stored in this file to its value.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when this nested class is first used by a write. It is null if the lookup
         * failed, and then every apply call falls back to commit.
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
                    // Reflective call of Editor.apply, which persists in the background and
                    // returns at once; the early return skips commit.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "apply: " + e.getMessage());
            }
            // Reached when no apply method was found or the reflective call threw, so the change
            // is still written, synchronously.
            editor.commit();
        }
    }
}
