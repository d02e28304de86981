package com.edu.eduapp.xmpp.xmpp.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.xmpp.bean.PrivacySetting;
import com.edu.eduapp.xmpp.util.PreferenceUtils;

/**
 * Reads the privacy settings saved as JSON under "privacy_settings"; none saved gives the defaults.
 */
public class PrivacySettingHelper {
    private static final String KEY_PRIVACY_SETTINGS = "privacy_settings";

    public static PrivacySetting getPrivacySettings(Context ctx) {
        String json = PreferenceUtils.getString(ctx, KEY_PRIVACY_SETTINGS, null);
        // A missing or empty value gives a new PrivacySetting with its defaults; stored JSON is
        // parsed as is.
        if (TextUtils.isEmpty(json)) {
            return new PrivacySetting();
        }
        return JSON.parseObject(json, PrivacySetting.class);
    }
}
