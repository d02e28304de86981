/*
 * Holds one picker row as a mutable, serializable bean. The backend fields describe who or what
 * the row is, while enable and check are view state that the picker toggles on the bean itself. A
 * person row and a department row share the same fields, so code should read type before assuming
 * any given field is filled.
 */
package com.edu.eduapp.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the organisation pickers (forward, invite, send card, create group): a person
 * (type 1000) or a department or class that opens (type 2000), with its selection state.
 */
public class OrganizationBean implements Serializable {
    private int type;
    private String code;
    private String depeName;
    private String idenity;
    private int userNum;
    private String name;
    private String imId;
    private List<RoleListBean> roleList;
    /**
     * Starts as true, so a row can be chosen unless code turns this off.
     */
    private boolean enable = true;
    /**
     * Starts as false and is separate from enable, so a row can be enabled but unchecked. Because
     * the selection lives on the bean, clearing a picker means resetting check on each bean in the
     * list.
     */
    private boolean check;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDepeName() {
        return depeName;
    }

    public void setDepeName(String depeName) {
        this.depeName = depeName;
    }

    public String getIdenity() {
        return idenity;
    }

    public void setIdenity(String idenity) {
        this.idenity = idenity;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public List<RoleListBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleListBean> roleList) {
        this.roleList = roleList;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
