/*
 * Describes one person in the contact list, with identity, department, phone, role and status
 * details in public fields. Through ContactType it exposes the IM id, the name, the department
 * name as profession and the role list, and reports view type 1000. It counts as enabled only when
 * it has an IM id, and the group-only methods return null or 0. The selection flag is private and
 * changes only through setCheck.
 */
package com.edu.eduapp.http.bean;

import android.text.TextUtils;

import com.edu.eduapp.common.ContactType;

import java.io.Serializable;
import java.util.List;

public class ClassmateBean implements Serializable, ContactType<RoleListBean> {

    public String keyId;
    public String userId;
    public String imId;

    public String name;

    public String depeName;

    /**
     * getType returns null and never reads this default.
     */
    public String type = "-STUDENT";

    public String tel;

    public int telStatus;
    public String deptId;

    public String identityName;

    public List<RoleListBean> roleList;

    public int deptStatus;
    public String roleId;

    public String schooleMate;

    public String currentStatus;
    public int relation;
    public IdentityCodeBean identityCode;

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
        // TextUtils.isEmpty is true for both null and "", so a person with no IM id reports false.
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
