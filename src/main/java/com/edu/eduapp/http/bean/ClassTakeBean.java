/*
 * Represents a group entry in the contact list rather than a person. It reports its own name,
 * code, type and member count, returns null for the person-only methods, and is always enabled.
 * Its view type 2000 matches DepartmentBean.ChildDeptBean and differs from the 1000 of person
 * entries.
 */
package com.edu.eduapp.http.bean;

import com.edu.eduapp.common.ContactType;
import com.edu.eduapp.common.RoleType;

import java.io.Serializable;
import java.util.List;

public class ClassTakeBean implements Serializable, ContactType<RoleType> {

    public String name;
    public String code;
    /**
     * getType returns this field as-is, so the default stands unless something assigns another
     * value.
     */
    public String type = "-TEACHER";
    public String idenity;
    public int userNum;
    public String id;
    /**
     * Starts false and changes only through setCheck.
     */
    private boolean isCheck;


    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getUserNum() {
        return userNum;
    }

    @Override
    public String getCode() {
        return code;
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
        return null;
    }

    @Override
    public String getProfession() {
        return null;
    }

    @Override
    public List<RoleType> getRoleList() {
        return null;
    }

    @Override
    public int getViewType() {
        return 2000;
    }

    @Override
    public boolean isEnable() {
        return true;
    }
}
