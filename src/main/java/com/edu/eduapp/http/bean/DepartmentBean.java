/*
 * Splits one department listing into two lists, child departments and users, with each element a
 * ContactType so both kinds can share a contact list. ChildDeptBean acts as a group row: it
 * returns its own name, code, type and member count, reports view type 2000, is always enabled,
 * and answers null for the person-only methods. UserInfoBean acts as a person row with view type
 * 1000; it is enabled only when its IM id is non-empty and returns null or 0 for the group
 * methods. Each bean carries its own selection flag, set through setCheck.
 */
package com.edu.eduapp.http.bean;

import android.text.TextUtils;

import com.edu.eduapp.common.ContactType;
import com.edu.eduapp.common.RoleType;

import java.io.Serializable;
import java.util.List;

public class DepartmentBean implements Serializable {

    /**
     * Either list stays null if never set, so check for null before iterating.
     */
    public List<ChildDeptBean> childDept;
    public List<UserInfoBean> userInfo;

    public static class ChildDeptBean implements Serializable, ContactType {

        public String code;
        public String name;
        public int userNum;
        public String idenity;
        /**
         * This default is what getType() returns unless the payload sets another type.
         */
        public String type = "-TEACHER";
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
            // The same value ClassTakeBean uses for its group rows.
            return 2000;
        }

        @Override
        public boolean isEnable() {
            return true;
        }
    }

    public static class UserInfoBean implements Serializable, ContactType<RoleListBean> {

        public String keyId;
        public String userId;
        public String imId;
        public String name;
        public String allDeptId;
        public String depeName;
        /**
         * Not returned by getType, which answers null for users.
         */
        public String type = "-TEACHER";


        public List<RoleListBean> roleList;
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
            // A null imId and an empty one both make this return false.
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
    }
}
