/*
 * Holds string, int and boolean values, keyed by the constants here, in the private
 * SharedPreferences file FILE_NAME. It uses the same null-tolerant typed helpers and reflective
 * apply-or-commit writer as the other preference utilities. notLogin and notAllowAccessTo judge
 * login only by whether USER_ID holds a non-empty string, and notAllowAccessTo also opens
 * LoginTipsActivity when it is empty. clear wipes this file and then calls AlumniCacheUtil.clear,
 * and touristMode reads ConfigUtil's file rather than this one, so these helpers touch state
 * beyond this file.
 */
package com.edu.eduapp.utils.share_data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.function.LoginTipsActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class UserSPUtil {

    private static final String FILE_NAME = "login_user";

    /**
     * Log entries from this class appear under this tag rather than the class name.
     */
    private static final String TAG = "LoginSPUtil";
    /**
     * *******************登录公共信息************************
     **/
    public static final String TOKEN = "token";

    public static final String REFRESH_TOKEN = "refreshToken";

    public static final String SYSTEM_TIME = "systemTime";

    public static final String IS_LOGIN = "isLogin";

    public static final String AUTH_PASSWORD = "authPassword";

    // 登录状态
    public static final String USER_STATUS = "status";

    /**
     * 用户信息
     **/
    public static final String USER_NAME = "userName";

    public static final String USER_ALIAS = "alias";

    public static final String USER_TEL = "tel";

    public static final String USER_XQ_NAME = "xqName";

    public static final String USER_IM = "imAccount";

    public static final String USER_ID = "userId";

    public static final String USER_IDENTITY = "identity";

    public static final String USER_BJMC = "bjmc";

    public static final String USER_DWMC = "dwmc";

    public static final String USER_KSH = "ksh";

    public static final String USER_XBM = "xbm";

    public static final String USER_XQM = "xqm";

    public static final String USER_KEY_ID = "keyId";

    public static final String USER_YX = "yx";

    public static final String USER_ROLE = "roleList";

    public static final String SERVICE_COMBSTR = "combStr";

    public static final String ICON = "icon";

    public static final String IM_STATUS = "imStatus";
    public static final String IM_ERROR_MSG = "imErrorMsg";

    //消息时间
    public static final String MSG_TIME = "msgTime";

    /**
     * *******************校友************************
     */
    public static final String ALUMNI_ADD = "alumniAdd";
    public static final String ALUMNI_NANE = "alumniName";
    public static final String ALUMNI_MSG = "alumniMsg";
    public static final String ALUMNI_ICON = "alumniIcon";
    public static final String ALUMNI_SIGN = "alumniSign";

    /**
     * 离退休用户标识
     */
    public static final String USER_OLD = "userOld";
    /**
     * 新生用户标识
     */
    public static final String USER_NEW = "userNew";


    /**
     * 存储字符串类型
     *
     * @param context 上下文
     * @param key     对应的KEY值
     * @param object  字符串类型的值
     */
    public static void putString(Context context, String key, String object) {
        // Writes with a null context are dropped without an error.
        if (null == context) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit();

        editor.putString(key, object);
        // Persists via the compat helper, which prefers apply and falls back to commit.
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
            // A missing key and a null context both yield an empty string, which the
            // TextUtils.isEmpty checks in this class treat as unset.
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
        // Reading a key stored as another type throws ClassCastException from SharedPreferences.
        return sp.getInt(key, 0);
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
            // Missing keys and a null context read as false; this class has no getter with a true
            // default.
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }


    /**
     * 获取sp
     *
     * @param context 上下文
     */
    public static SharedPreferences.Editor getShare(Context context) {
        // Returns an uncommitted editor on this file; nothing is saved until the caller applies or
        // commits it.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();

    }

    /**
     * 移除键值对
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static void remove(Context context, String key) {
        // There is no null check here or in clear, contains, getAll, notAllowAccessTo and
        // notLogin; a null context throws.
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
        // Also calls AlumniCacheUtil.clear with the same context, after this file's change has
        // been handed to apply or commit, so every clear of this file reaches that utility too.
        AlumniCacheUtil.clear(context);
    }

    /**
     * 是否包含key
     *
     * @param context 上下文
     * @param key     对应的KEY值
     */
    public static boolean contains(Context context, String key)

    {
        // True once the key has been written, even with a value equal to a getter's default.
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
     * 有无注册im
     *
     * @return im账号为空时为true
     */
    public static boolean isRegisterIm() {
        // Uses the application context from MyApplication, so it takes no argument. It returns
        // true when USER_IM is unset or empty and false once an IM account string is stored.
        return TextUtils.isEmpty(UserSPUtil.getString(MyApplication.getContext(),
                UserSPUtil.USER_IM));
    }

    /**
     * 是否需要登录，需要时跳转登录提示界面
     *
     * @param context 上下文
     * @return true需要登录
     */
    public static boolean notAllowAccessTo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Read directly from this file with an empty default, the same check notLogin makes.
        String userid = sp.getString(USER_ID, "");
        if (TextUtils.isEmpty(userid)) {
            // Starts LoginTipsActivity from the given context before reporting true, so callers
            // should stop their own action when this returns true.
            Intent intent = new Intent(context, LoginTipsActivity.class);
            context.startActivity(intent);
            return true;
        }
        // A non-empty USER_ID means access is allowed and no activity is started.
        return false;
    }

    /**
     * 是否未登录
     *
     * @param context 上下文
     * @return true未登录 false已经登录
     */
    public static boolean notLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String userid = sp.getString(USER_ID, "");
        // TextUtils.isEmpty is true for both null and empty, so an unwritten USER_ID counts as not
        // logged in; unlike notAllowAccessTo, nothing is started here.
        return TextUtils.isEmpty(userid);
    }

    /**
     * Reads ConfigUtil.TOURIST_MODE from ConfigUtil's file with a false default, so clearing this
     * class's file leaves that flag unchanged.
     */
    public static boolean touristMode(Context context) {
        return ConfigUtil.getBoolean(context, ConfigUtil.TOURIST_MODE);
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when this nested class loads and shared by every write; it stays null if
         * the lookup threw.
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
                    // Calls apply reflectively; returning here keeps the commit below from also
                    // running.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "apply: " + e.getMessage());
            }
            // Synchronous fallback when apply is unavailable or its invocation threw.
            editor.commit();
        }
    }
}
