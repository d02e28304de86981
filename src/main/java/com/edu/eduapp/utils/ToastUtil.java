package com.edu.eduapp.utils;

import com.hjq.toast.ToastUtils;

/**
 * 吐司：shows a short message through the toast library initialised in MyApplication.
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }

    public static void show(int resId) {
        // resId is a string resource id.
        ToastUtils.show(resId);
    }
}
