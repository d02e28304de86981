/*
 * Application object holding app-wide state. It sets up the language, storage paths, push, a
 * bitmap memory cache, and an activity counter that posts MessageEventBG when the app moves
 * between foreground and background. getContext and getInstance expose the process context and
 * instance once onCreate has set them. The logout and push-launch helpers start activities in new
 * tasks. The push type and payload wait in fields until they are read and cleared. At start,
 * exitMy ends the process when the build is debuggable or a debugger or tracer is attached,
 * checking once and then every 100 ms.
 */
package com.edu.eduapp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.util.LruCache;

import androidx.multidex.MultiDex;

import com.edu.eduapp.LogUtil;
import com.edu.eduapp.function.LogoutActivity;
import com.edu.eduapp.function.login.LoginActivity;
import com.edu.eduapp.function.login.SplashActivity;
import com.edu.eduapp.function.other.BadgeUtils;
import com.edu.eduapp.push.PushUtil;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.edu.eduapp.xmpp.Reporter;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.db.SQLiteHelper;
import com.edu.eduapp.xmpp.eventbus.MessageEventBG;
import com.edu.eduapp.xmpp.sp.UserSp;
import com.edu.eduapp.xmpp.util.AsyncUtils;
import com.edu.eduapp.xmpp.util.PreferenceUtils;
import com.edu.eduapp.xmpp.xmpp.helper.LoginHelper;
import com.edu.eduapp.xmpp.xmpp.helper.PrivacySettingHelper;
import com.edu.pushlib.PushInterface;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.Setting;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 管理类，用于存放整个应用程序的全局变量
 */
public class MyApplication extends Application {


    public static final String TAG = "com.edu.zhcccus";
    public String mAppDir, mPicturesDir, mVoicesDir, mVideosDir, mFilesDir;
    public String mAppDir01, mPicturesDir01, mVoicesDir01, mVideosDir01, mFilesDir01;
    public int mUserStatus;
    public boolean mUserStatusChecked = false;
    /**
     * 是否开启群消息已读回执，默认为true
     */
    public static boolean IS_OPEN_RECEIPT = true;
    /***
     * 是否支持多点登录
     */
    public static boolean IS_SUPPORT_MULTI_LOGIN = false;
    /**
     * Started-minus-stopped activity count; crossing zero marks the switch between foreground and
     * background.
     */
    public int mActivityCount = 0;
    private boolean appIsActive = false;

    private static Context context;
    public static String[] machine = {"ios", "pc", "mac", "web"};

    public static boolean IS_OPEN_CLUSTER = false;// 是否开启服务器集群模式
    /**
     * 是否同步发送消息给所有群成员
     */
    public static boolean IS_SEND_MSG_EVERYONE = false;
    public static final String MULTI_RESOURCE = "android";
    public static String IsRingId = "Empty";

    /**
     * Set by logoutTips; while it is true, returning to the foreground posts no reconnect event.
     */
    public static boolean isLogout = false;

    public static String mRoomKeyLastCreate = "compatible";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate loads classes from secondary dex files.
        MultiDex.install(this); //用于多dex方案
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set early because the language lookup below reads MyApplication.context. It is replaced
        // by the application context later.
        context = this;
        // Runs before any other setup, so an exit happens before database, push or storage work
        // begins.
        exitMy();
        //点播语音设置日志
        Setting.setShowLog(false);
        // Only below API 24 is the application's own locale switched here; BaseActivity wraps each
        // activity context on every version.
        if (Build.VERSION.SDK_INT < 24) {
            int languageType = ConfigUtil.getInt(MyApplication.context, "languageType");
            if (languageType != 0) {
                LanguageUtil.changeAppLanguage(this, languageType);
            }
        }

        // 7.0手机拍照，图库选图时出现的FileUriExposedException
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installing a policy built with no detections replaces the current VM policy.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // 复制数据库文件
        SQLiteHelper.copyDatabaseFile(this);
        initAppDir();
        // Fills the fields ending in 01 from the same external folders as initAppDir, so both sets
        // hold the same paths.
        initAppDirSecond();

        ToastUtils.init(this);
        PushInterface.getInstance().initPush(this);
        PushUtil.initJpush(this);
        //初始化context
        context = getApplicationContext();
        // INSTANCE is set only here, so getInstance returns null before onCreate reaches this
        // point.
        INSTANCE = this;
        // Multi-device login counts as on only when the stored setting equals exactly 1.
        initMulti();
        initLruCache();
        setAppBackground();
        Reporter.init(this);
        disableWatchdog();
        startStrictMode();
    }

    public void initMulti() {
        // 初始化多点登录配置文件
        IS_SUPPORT_MULTI_LOGIN = PrivacySettingHelper.getPrivacySettings(this).getMultipleDevices() == 1;
    }

    private void initAppDirSecond() {
        File appDir = getExternalFilesDir(null);
        // Without an external files directory the method returns at once, and every field ending
        // in 01 stays null.
        if (appDir == null) {
            return;
        }
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        mAppDir01 = appDir.getAbsolutePath();

        File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        mPicturesDir01 = picturesDir.getAbsolutePath();

        File voicesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (!voicesDir.exists()) {
            voicesDir.mkdirs();
        }
        mVoicesDir01 = voicesDir.getAbsolutePath();

        File videosDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (!videosDir.exists()) {
            videosDir.mkdirs();
        }
        mVideosDir01 = videosDir.getAbsolutePath();

        File filesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        mFilesDir01 = filesDir.getAbsolutePath();
    }

    /**
     * 初始化本地目录
     */
    private void initAppDir() {
        File appDir = getExternalFilesDir(null);
        // Each folder is null-checked on its own, so a missing folder leaves only its own field
        // null.
        if (appDir != null && !appDir.exists()) {
            appDir.mkdirs();
        }
        if (appDir != null) {
            mAppDir = appDir.getAbsolutePath();
        }

        File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir != null && !picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        if (picturesDir != null) {
            mPicturesDir = picturesDir.getAbsolutePath();
        }

        File voicesDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (voicesDir != null && !voicesDir.exists()) {
            voicesDir.mkdirs();
        }
        if (voicesDir != null) {
            mVoicesDir = voicesDir.getAbsolutePath();
        }

        File videosDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (videosDir != null && !videosDir.exists()) {
            videosDir.mkdirs();
        }
        if (videosDir != null) {
            mVideosDir = videosDir.getAbsolutePath();
        }

        File filesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (filesDir != null && !filesDir.exists()) {
            filesDir.mkdirs();
        }
        if (filesDir != null) {
            mFilesDir = filesDir.getAbsolutePath();
        }
    }

    /**
     * @param isShowReadStatus    : 群只读
     * @param isSendCardStatus    : 允许普通成员发送名片
     * @param isNormalConference  : 允许普通成员 发起约会
     * @param isNormalSendCourse  : 允许普通成员 发送推送课程
     * @param allShutUpTimeStatus : 全员禁言
     */
    public void saveGroupPartStatus(String lid, int isShowReadStatus, int isSendCardStatus,
                                    int isNormalConference, int isNormalSendCourse, long allShutUpTimeStatus) {
        // Keys are the flag name with the group id appended; for example, lid 42 gives
        // is_show_read42. Each int flag becomes true only when it equals 1, and all-shut-up
        // becomes true for any positive time.
        PreferenceUtils.putBoolean(this, "is_show_read" + lid, isShowReadStatus == 1);
        PreferenceUtils.putBoolean(this, "is_send_card" + lid, isSendCardStatus == 1);
        PreferenceUtils.putBoolean(this, "is_allow_normal_conference" + lid, isNormalConference == 1);
        PreferenceUtils.putBoolean(this, "is_allow_normal_send_course" + lid, isNormalSendCourse == 1);
        PreferenceUtils.putBoolean(this, "group_all_shut_up" + lid, allShutUpTimeStatus > 0);
    }

    /**
     * 内存缓存
     */
    private LruCache<String, Bitmap> mMemoryCache;

    public void initLruCache() {
        // Example: a 256 MB heap limit gives 262144 KB, so the cache capacity is 32768 KB. sizeOf
        // also counts in KB, so the units match.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); // kb
        int cachSize = maxMemory / 8; // 当前 app 可用内存大小的 1/8

        mMemoryCache = new LruCache<String, Bitmap>(cachSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Integer division makes a bitmap under 1 KB count as 0, so it takes up no
                // capacity.
                return value.getByteCount() / 1024;
            }
        };
    }

    private void setAppBackground() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                //程序切换到前台
                if (mActivityCount == 0) {
                    if (!isLogout) {
                        LogUtil.e(TAG, "onActivityStarted: 程序切换到前台");
                        LogUtil.e(TAG, "onActivityStarted: 通知xmpp重连");
                        // On return, badge count 0 is passed; going to the background passes
                        // BadgeUtils.messageNumber instead.
                        BadgeUtils.XIAOMI(0, getContext());
                        EventBus.getDefault().post(new MessageEventBG(true));
                    }
                }
                mActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                // The decrement comes first, so the last activity to stop brings the count to 0.
                mActivityCount--;
                //程序切换到后台
                if (mActivityCount == 0) {
                    // While isSelectFile is set, reaching zero posts nothing and skips
                    // appBackstage.
                    if (!isSelectFile) {
                        LogUtil.e(TAG, "onActivityStopped: 程序切换到后台");
                        LogUtil.e(TAG, "onActivityStopped: 通知xmpp离线");
                        EventBus.getDefault().post(new MessageEventBG(false));
                        appBackstage(true);
                        BadgeUtils.XIAOMI(BadgeUtils.messageNumber, getContext());
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void disableWatchdog() {
        try {
            // Finds the hidden FinalizerWatchdogDaemon class by reflection and calls the stop
            // method of its superclass on its INSTANCE. Any failure, such as the class being
            // absent on a runtime, is printed and ignored.
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行在后台阻塞（在被关联的activity调用OnStop()时调用）
     *
     * @param appBackStageType : 是否是在后台
     */
    public void appBackstage(final boolean appBackStageType) {
        // Runs through AsyncUtils, so CoreManager.appBackstage runs off the lifecycle callback
        // that calls it.
        AsyncUtils.doAsync(this, coreManagerAsyncContext -> {
            CoreManager.appBackstage(getApplicationContext(), appBackStageType);
        });
    }

    private static MyApplication INSTANCE = null;

    public static MyApplication getInstance() {
        return INSTANCE;
    }

    // 获取Context，方便后续使用
    public static Context getContext() {
        return context;
    }

    /**
     * 向内存中添加bitmap
     *
     * @param key 图片的key值
     * @param bm  大图bitmap
     */
    public void addBitmapToMemoryCache(String key, Bitmap bm) {
        // Keeps the first bitmap stored under a key, and a later one under the same key is
        // ignored. Needs initLruCache to have run.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bm);
        }
    }

    /**
     * 根据key值从内存中取bitmap
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }


    public static boolean isSelectFile = false;

    /**
     * 退出登录
     */
    public void logout() {
        try {
            // Each step clears stored login data. An exception skips the remaining steps, but
            // finally still opens the login screen.
            UserSPUtil.clear(MyApplication.this);
            ConfigUtil.remove(MyApplication.this, "password");
            UserSp.getInstance(getContext()).clearUserInfo();
            LoginHelper.broadcastLogout(getContext());
            clearPushInfo();
        } catch (Exception e) {
            Log.d(TAG, "exitAllActivityAndGoLogin: " + e.toString());
        } finally {
            Intent loginIntent = new Intent(getInstance(), LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK drops the existing back stack, so the user cannot
            // navigate back into logged-in screens.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
        }
    }

    /**
     * 退出登录提示
     */
    public void logoutTips(String content) {
        // Set before launching, so foreground returns during the logout prompt post no reconnect
        // event; nothing in this class resets it.
        isLogout = true;
        Intent intent = new Intent(this, LogoutActivity.class);
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public boolean getAppIsActive() {
        return appIsActive;
    }

    public void setAppIsActive(boolean appIsActive) {
        this.appIsActive = appIsActive;
    }

    public void startIntent(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private String pushType = "";
    private String pushJson = "";

    /**
     * Stores the push type and payload so they can be read through the getters once the splash
     * screen is open. clearPushInfo, which logout also calls, empties them.
     */
    public void startApp(String pushType, String pushJson) {
        this.pushType = pushType;
        this.pushJson = pushJson;
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public String getPushType() {
        return pushType;
    }

    public String getPushJson() {
        return pushJson;
    }

    public void clearPushInfo() {
        pushType = "";
        pushJson = "";
    }

    private void exitMy() {
        // A debuggable build exits immediately.
        if (this.isDebuggable()) {
            System.exit(0);
        }

        // Polls every 100 ms for the whole life of the process; an interrupt is printed and the
        // loop continues.
        new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);

                    boolean debuggerConnected = Debug.isDebuggerConnected();
                    if (debuggerConnected) {
                        System.exit(0);
                    }

                    if (isUnderTraced()) {
                        System.exit(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, "SafeGuardThread").start();

        if (isUnderTraced()) {
            System.exit(0);
        }
    }

    private boolean isUnderTraced() {
        // Reads /proc/<pid>/status, whose TracerPid line holds the id of the process tracing this
        // one, or 0 if none. Example: "TracerPid:\t0" splits into two parts, trims to "0" and
        // parses to 0, so tracing is not reported. Read or parse errors return false.
        String status = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(status);
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while (null != (line = br.readLine())) {
                if (line.contains("TracerPid")) {
                    String[] split = line.split(":");
                    if (split.length == 2) {
                        String trim = split[1].trim();
                        int tracerPid = Integer.parseInt(trim);
                        if (tracerPid != 0) {
                            return true;
                        }
                    }
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isDebuggable() {
        // True when the debuggable bit is set in ApplicationInfo.flags.
        return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    private void startStrictMode() {
    }
}
