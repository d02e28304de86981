/*
 * Static helpers around the JPush SDK. initJpush starts the SDK with debug logging off and applies
 * the saved vibration and sound settings. Stop and resume act only when the current push state
 * differs. The alias and tag calls register or clear the device's targeting. Each of these JPush
 * requests carries a fixed sequence number so its result callback can tell the operations apart.
 */
package com.edu.eduapp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.edu.eduapp.R;
import com.edu.eduapp.utils.share_data.ConfigUtil;

import java.util.Set;

public class PushUtil {

    public static final int REGISTER_ALIAS = 1000;  // 设置别名
    private static final int REGISTER_TAG = 2000;  // 设置标签
    private static final int DELETE_ALIAS = 1001;  // 删除别名
    private static final int DELETE_TAG = 2001;  // 删除标签

    // 初始化激光推送
    public static void initJpush(Context context){
        JPushInterface.init(context);     // 初始化 JPush
        JPushInterface.setDebugMode(false); // 设置为 false 关闭调试模式
        // Reads the stored vibration and voice flags each time push is initialized, so changed
        // preferences take effect on the next init.
        initSetting(context);  // 设置振动，声音

    }

    // 取消激光推送
    public static void stopJpush(Context context) {
        if (!JPushInterface.isPushStopped(context)) {
            JPushInterface.stopPush(context);
        }
    }

    // 激活激光推送
    public static void resumeJpush(Context context) {
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }

    // 设置别名
    public static void setAlias(Context context, String alias){
        JPushInterface.setAlias(context, REGISTER_ALIAS, alias);
    }

    // 设置标签
    public static void setTag(Context context, Set<String> tags){
        JPushInterface.setTags(context, REGISTER_TAG, tags);
    }

    // 清除激光推送
    public static void cleanJpush(Context context){
        // Removes the alias and all tags, so the device stops matching alias- or tag-targeted
        // pushes until they are set again.
        JPushInterface.deleteAlias(context, DELETE_ALIAS);
        JPushInterface.cleanTags(context, DELETE_TAG);
    }


    // 初始化振动，声音状态
    private static void initSetting(Context context) {
        boolean vibrate = ConfigUtil.getDeBoolean(context, ConfigUtil.VIBRATION);
        boolean sound = ConfigUtil.getDeBoolean(context, ConfigUtil.VOICE);
        setSoundAndVibrate(sound, vibrate, context);
    }

    // 设置振动 声音
    public static void setSoundAndVibrate(boolean sound, boolean vibrate, Context context) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.mipmap.app_ic_launcher;  // 通知图标
        // Maps the two flags to notification defaults: vibrate only gives DEFAULT_VIBRATE, sound
        // only gives DEFAULT_SOUND, both give DEFAULT_ALL (which also includes lights), and
        // neither gives DEFAULT_LIGHTS.
        if(vibrate && !sound){
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE; // 振动
        }else if(sound && !vibrate){

            builder.notificationDefaults = Notification.DEFAULT_SOUND; // 声音
        } else if(sound && vibrate){
            builder.notificationDefaults = Notification.DEFAULT_ALL; // 振动，声音
        }else{
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;   // 静音，仅指示灯
        }

        // Registers the builder under id 1, replacing any builder held by that id, so calling this
        // again with new flags takes effect.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    public static void setSystemSound(Context context){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
