/*
 * Reads the role list saved as JSON under UserSPUtil.USER_ROLE and parses it with fastjson into
 * RoleListBean objects. getRole builds on getRoles and joins the role names into one string for
 * display.
 */
package com.edu.eduapp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.http.bean.RoleListBean;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's roles as kept at login (UserSPUtil "roleList").
 */
public class RoleInfo {

    public static List<RoleListBean> getRoles(Context context) {
        String json = UserSPUtil.getString(context, UserSPUtil.USER_ROLE);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<RoleListBean> roles = JSON.parseArray(json, RoleListBean.class);
        // A missing or empty value and a parse that yields null both give an empty list, so
        // callers can loop without a null check.
        return roles == null ? new ArrayList<>() : roles;
    }

    /**
     * The role names joined with "、", "" for none.
     */
    public static CharSequence getRole(Context context) {
        List<String> names = new ArrayList<>();
        for (RoleListBean role : getRoles(context)) {
            names.add(role.getName());
        }
        return TextUtils.join("、", names);
    }
}
