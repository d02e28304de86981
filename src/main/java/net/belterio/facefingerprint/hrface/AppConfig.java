package net.belterio.facefingerprint.hrface;

/**
 * 人脸/指纹 SDK 的全局配置。
 */
public class AppConfig {

    /**
     * DEBUG is a mutable static, so the last setDebug call applies to the whole process.
     */
    public static class Constants {
        /** 调试开关：打开时输出日志并显示处理后的相机画面，由 CasSDK.setDebug 设置。 */
        public static boolean DEBUG = false;
    }
}
