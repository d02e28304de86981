/*
 * Represents one colleague in the contact list with the same person fields as ClassmateBean apart
 * from the type default: IM id, name, department, phone, role and status data sit in public
 * fields. As a ContactType it reports view type 1000, gives the department name as profession, and
 * returns null or 0 for the group-only methods. It is enabled only when imId has text. Selection
 * is a private flag changed only by setCheck.
 */
package com.edu.eduapp.http.bean;

import android.text.TextUtils;

import com.edu.eduapp.common.ContactType;

import java.io.Serializable;
import java.util.List;

public class ColleagueBean implements Serializable, ContactType<RoleListBean> {

    public String keyId;
    public String userId;
    public String imId;
    public String name;
    public String roleId;
    public String depeName;
    public String deptId;
    public String tel;
    public int telStatus;
    public String identityName;
    public int deptStatus;
    /**
     * The default "-TEACHER" is never read by getType, which returns null.
     */
    public String type = "-TEACHER";
    public int relation;

    public List<RoleListBean> roleList;

    public IdentityCodeBean identityCode;

    public String currentStatus;

    public String schooleMate;
    private boolean isCheck;


    @Override
    public String getImId() {
        return imId;
    }

    @Override
    public String getName() {
        return name;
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
    public boolean isCheck() {
        return isCheck;
    }

    @Override
    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public boolean isEnable() {
        // A null imId and an empty one both disable the entry, since TextUtils.isEmpty covers
        // both.
        return !TextUtils.isEmpty(imId);
    }

    @Override
    public int getViewType() {
        return 1000;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public int getUserNum() {
        return 0;
    }

    public static class IdentityCodeBean implements Serializable {
    }
}
