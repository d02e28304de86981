/*
 * Holds two independent strings, findPassword and accountReminder; each is null until set and is
 * returned exactly as stored.
 */
package com.edu.eduapp.http.bean;

public class reminderBean {
    private String findPassword;
    private String accountReminder;

    public String getFindPassword() {
        return findPassword;
    }

    public void setFindPassword(String findPassword) {
        this.findPassword = findPassword;
    }

    public String getAccountReminder() {
        return accountReminder;
    }

    public void setAccountReminder(String accountReminder) {
        this.accountReminder = accountReminder;
    }
}
