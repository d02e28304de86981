/*
 * Groups a UserBean, a UserOldBean and a combStr string; each field is null until its setter runs,
 * and none is checked or derived from another.
 */
package com.edu.eduapp.http.bean;

public class loginBean {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    private UserOldBean userOld;

    public UserOldBean getUserOld() {
        return userOld;
    }

    public void setUserOld(UserOldBean userOld) {
        this.userOld = userOld;
    }

    private String combStr;

    public String getCombStr() {
        return combStr;
    }

    public void setCombStr(String combStr) {
        this.combStr = combStr;
    }
}
