/*
 * Holds one IM user's profile in public fields, plus two private flags, enabled and checked, that
 * change only through their setters. getDeptIds builds one key per department from the
 * comma-separated allDeptId.
 */
package com.edu.eduapp.http.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImUserInfoBean implements Serializable {

    public String keyId;
    public String userId;
    public String imId;
    public String name;
    public String roleId;
    public String depeName;
    public String deptId;
    public String allDeptId;
    public String tel;
    public int telStatus;
    public String identityName;
    public int deptStatus;
    public int viewType = 1000;
    private boolean isCheck;

    public String currentStatus;
    public int relation;
    public String schooleMate;
    public String identityCode;
    public List<RoleListBean> roleList;

    public int isBeenBlack;

    private boolean isEnable;

    public String toUserId;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * A null or empty allDeptId gives an empty list. Otherwise each comma-split id gets
     * identityCode appended, so "12,34" with identityCode "X" yields ["12X", "34X"]. String.split
     * drops trailing empty parts, so "12," gives only ["12X"]. Each call builds a new list.
     */
    public List<String> getDeptIds() {
        if (TextUtils.isEmpty(allDeptId)) return new ArrayList<>();
        String[] allDeptIds = allDeptId.split(",");
        List<String> deptIdList = new ArrayList<>();
        for (String allDept : allDeptIds) {
            deptIdList.add(allDept + identityCode);
        }
        return deptIdList;
    }
}
