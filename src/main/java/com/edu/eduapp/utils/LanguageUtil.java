package com.edu.eduapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.edu.eduapp.utils.share_data.ConfigUtil;

import java.util.Locale;

/**
 * 语言设置. ConfigUtil "languageType": 1 = 简体中文, 2 = English; 0 (BaseActivity) keeps the
 * system language. getLanguage gives the number the server takes as the {languageType} path
 * segment.
 */
public class LanguageUtil {
    private static final int CHINESE = 1;
    private static final int ENGLISH = 2;

    /**
     * The stored language type, 1 (简体中文) when none is stored.
     */
    public static int getLanguage(Context context) {
        return ConfigUtil.getLagInt(context, ConfigUtil.LANGUAGE_TYPE);
    }

    /**
     * Applies the language to the context's own resources (used below API 24).
     */
    public static void changeAppLanguage(Context context, int languageType) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocale(languageType));
        // Changes these resources in place; screens already shown keep their text until recreated.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * A context whose resources use the language (for Activity.attachBaseContext).
     */
    public static Context attachBaseContext(Context context, int languageType) {
        // A copy, so the base context's own configuration is left unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale(languageType));
        return context.createConfigurationContext(config);
    }

    private static Locale getLocale(int languageType) {
        switch (languageType) {
            case CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            case ENGLISH:
                return Locale.ENGLISH;
            // Any other type, 0 included, follows the device locale.
            default:
                return Locale.getDefault();
        }
    }
}
