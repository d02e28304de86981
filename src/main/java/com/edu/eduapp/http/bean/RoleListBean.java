/*
 * Holds a role's id and name and exposes both through RoleType; getName reads the reoleName field.
 */
package com.edu.eduapp.http.bean;

import com.edu.eduapp.common.RoleType;

import java.io.Serializable;

public class RoleListBean implements Serializable, RoleType {

    public String roleId;
    public String reoleName;

    @Override
    public String getId() {
        return roleId;
    }

    @Override
    public String getName() {
        return reoleName;
    }
}
