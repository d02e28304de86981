/*
 * Carries a status flag, a guest-mode value and a nested config block with a company code and a
 * login address, each exposed through plain getters and setters. The nested CasConfigMapBean is a
 * separate object and stays null until setCasConfigMap is called.
 */
package com.edu.eduapp.http.bean;

public class CasBean {

    private int casStatus;
    private CasConfigMapBean casConfigMap;
    private int guestMode;

    /**
     * Returns the raw int despite the is-prefix, so callers compare the number rather than test a
     * boolean.
     */
    public int isGuestMode() {
        return guestMode;
    }

    public void setGuestMode(int guestMode) {
        this.guestMode = guestMode;
    }

    public CasConfigMapBean getCasConfigMap() {
        return casConfigMap;
    }

    public void setCasConfigMap(CasConfigMapBean casConfigMap) {
        this.casConfigMap = casConfigMap;
    }

    public int getCasStatus() {
        return casStatus;
    }

    public void setCasStatus(int casStatus) {
        this.casStatus = casStatus;
    }

    public static class CasConfigMapBean {
        private int casCompany;
        private String casLonginAddr;

        public int getCasCompany() {
            return casCompany;
        }

        public void setCasCompany(int casCompany) {
            this.casCompany = casCompany;
        }

        public String getCasLonginAddr() {
            return casLonginAddr;
        }

        public void setCasLonginAddr(String casLonginAddr) {
            this.casLonginAddr = casLonginAddr;
        }

    }
}
