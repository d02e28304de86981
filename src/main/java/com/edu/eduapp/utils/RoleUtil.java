/*
 * Turns role lists into small white text tags with the edu_emo_info background, or into a JSON
 * string. addRole fills a fixed row from a given list. myRole fills a FlowLayout from the
 * signed-in user's roles. Both clear the container first, so calling them again, for example on a
 * reused list row, replaces the tags instead of adding more.
 */
package com.edu.eduapp.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.R;
import com.edu.eduapp.RoleInfo;
import com.edu.eduapp.common.RoleType;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Role labels: one small white-on-colour tag per role, in the given row.
 */
public class RoleUtil {
    public static void addRole(Context context, List<? extends RoleType> roles, LinearLayout layout) {
        // Clearing comes before the null check, so a null list leaves the row empty rather than
        // showing stale tags.
        layout.removeAllViews();
        if (roles == null) {
            return;
        }
        for (RoleType role : roles) {
            TextView textView = new TextView(context);
            // MATCH_PARENT height makes each tag as tall as the row. Gravity centres the text
            // inside it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The end margin is 10 raw pixels, not dp, so the gap looks narrower on denser
            // screens.
            layoutParams.setMarginEnd(10);
            textView.setText(role.getName());
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.edu_emo_info);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            // setTextSize(float) takes sp, so the tag text is 9 sp.
            textView.setTextSize(9);
            layout.addView(textView);
        }
    }

    /**
     * The signed-in user's roles (RoleInfo), one tag each, in the flow.
     */
    public static void myRole(Context context, FlowLayout layout) {
        layout.removeAllViews();
        for (RoleType role : RoleInfo.getRoles(context)) {
            TextView textView = new TextView(context);
            // MarginLayoutParams carry the margins the flow layout reads. The 10 px right and 6 px
            // bottom gaps separate tags across wrapped lines.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 10, 6);
            textView.setText(role.getName());
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.edu_emo_info);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            // The tags here are 10 sp, a little larger than the 9 sp ones in addRole.
            textView.setTextSize(10);
            layout.addView(textView);
        }
    }

    /**
     * The roles as a JSON array (the form Friend.getRoleList holds), "[]" for none.
     */
    public static String getRoles(List<? extends RoleType> roles) {
        // Fastjson writes each role's readable properties as one JSON object. A null list becomes
        // an empty ArrayList first.
        return JSON.toJSONString(roles == null ? new ArrayList<>() : roles);
    }
}
