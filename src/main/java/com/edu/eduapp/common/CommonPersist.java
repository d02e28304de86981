package com.edu.eduapp.common;

import android.app.Activity;
import android.widget.Button;

import com.edu.eduapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the people pickers share while they are open: why they were opened (1 create a group,
 * 2 invite into a group), the people (IM ids) and departments picked, and the people who cannot be
 * picked (already in the group, or the creator himself).
 */
public class CommonPersist {
    /**
     * 1 create a group, 2 invite; set by initStatus when a picker flow starts.
     */
    private static int status;

    /**
     * Static, so picks outlive any one screen until clearData is called.
     */
    public static List<String> selectPeople = new ArrayList<>();
    public static List<CommonDept> selectDepts = new ArrayList<>();
    public static Set<String> inviteImIds = new HashSet<>();
    /**
     * The create-group lists' picks: people by IM id, departments as code-identity.
     */
    public static Set<String> createImIds = new HashSet<>();
    public static Set<String> createDeptIds = new HashSet<>();

    public static void initStatus(int status) {
        CommonPersist.status = status;
    }

    public static int getStatus() {
        return status;
    }

    /**
     * The people picked one by one plus everyone in the picked departments.
     */
    public static int getSelectNumber() {
        // No overlap is removed: e.g. 2 people plus departments of 30 and 5 give 37.
        int number = selectPeople.size();
        for (CommonDept dept : selectDepts) {
            number += dept.getUserNum();
        }
        return number;
    }

    /**
     * Shows the number picked on the commit button.
     */
    public static void setNumber(Activity activity, Button button) {
        button.setText(activity.getString(R.string.invite_commit_number, getSelectNumber()));
    }

    /**
     * Drops every pick; who cannot be picked stays.
     */
    public static void clearData() {
        // Status and the invite and create id sets are left as they are.
        selectPeople.clear();
        selectDepts.clear();
    }
}
