/*
 * Fits a teacher from the backend into the ContactType interface, so it can appear in the same
 * contact lists as other rows. Most of its answers are constants or derived from fields; the check
 * flag is its only state that changes.
 */
package com.edu.eduapp.http.bean;

import android.text.TextUtils;

import com.edu.eduapp.common.ContactType;

import java.io.Serializable;
import java.util.List;

/**
 * One of the user's teachers (myTeachers): a person row of the contact lists.
 */
public class TeacherBean implements Serializable, ContactType<RoleListBean> {
    public String name;
    public String depeName;
    public String imId;
    public List<RoleListBean> roleList;
    private boolean isCheck;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        // A fixed tag rather than a field, so every teacher reports the same type whatever the
        // backend sent.
        return "-TEACHER";
    }

    @Override
    public int getUserNum() {
        return 0;
    }

    @Override
    public String getCode() {
        // A teacher has no code and a count of 0, unlike group rows that have members.
        return null;
    }

    @Override
    public boolean isCheck() {
        return isCheck;
    }

    @Override
    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String getImId() {
        return imId;
    }

    @Override
    public String getProfession() {
        return depeName;
    }

    @Override
    public List<RoleListBean> getRoleList() {
        return roleList;
    }

    @Override
    public int getViewType() {
        // 1000 is the value OrganizationBean uses for a person row.
        return 1000;
    }

    @Override
    public boolean isEnable() {
        // Only a teacher with an IM id can be picked: a null imId or "" gives false.
        return !TextUtils.isEmpty(imId);
    }
}
