/*
 * Mutable holder of 25 string values, each kept in a private field and read or replaced through a
 * matching getter and setter. Nothing is validated, derived or synchronized: every field starts
 * null, a setter stores exactly what it is given, null included, and the getter returns it. Unlike
 * RoleListBean in the same package, it does not implement Serializable.
 */
package com.edu.eduapp.http.bean;

public class UserOldBean {

    /**
     * Field names keep their upper-case spelling and each accessor repeats it after get or set, so
     * getXH reads XH and getSESSION_TOKEN reads SESSION_TOKEN.
     */
    private String XH;
    private String KSH;
    private String XBM;
    private String BJMC;
    private String YQH;
    private String XQM;
    private String NJH;
    private String BJDM;
    /**
     * SESSION_TOKEN, USER_ID, IM_ACCOUNT and KEY_ID are plain strings like the rest; no field here
     * has its format or length checked.
     */
    private String SESSION_TOKEN;
    private String USER_ID;
    private String IM_ACCOUNT;
    private String IDENTITY;
    private String IDENTITY_NAME;
    private String ICON;
    private String TEL;
    private String SYD;
    private String XQMC;
    private String GH;
    private String DWH;
    private String XM;
    private String YHH;
    private String DWMC;
    private String SF;
    private String SFZJH;
    private String KEY_ID;

    /**
     * Returns null until setXH has been called.
     */
    public String getXH() {
        return XH;
    }

    /**
     * Overwrites any earlier value; passing null clears it.
     */
    public void setXH(String value) {
        this.XH = value;
    }

    public String getKSH() {
        return KSH;
    }

    public void setKSH(String value) {
        this.KSH = value;
    }

    public String getXBM() {
        return XBM;
    }

    public void setXBM(String value) {
        this.XBM = value;
    }

    public String getBJMC() {
        return BJMC;
    }

    public void setBJMC(String value) {
        this.BJMC = value;
    }

    public String getYQH() {
        return YQH;
    }

    public void setYQH(String value) {
        this.YQH = value;
    }

    public String getXQM() {
        return XQM;
    }

    public void setXQM(String value) {
        this.XQM = value;
    }

    /**
     * Accessors are not in field order: XM and SFZJH come right after XQM here, while their fields
     * are declared further down.
     */
    public String getXM() {
        return XM;
    }

    public void setXM(String value) {
        this.XM = value;
    }

    public String getSFZJH() {
        return SFZJH;
    }

    public void setSFZJH(String value) {
        this.SFZJH = value;
    }

    public String getNJH() {
        return NJH;
    }

    public void setNJH(String value) {
        this.NJH = value;
    }

    public String getBJDM() {
        return BJDM;
    }

    public void setBJDM(String value) {
        this.BJDM = value;
    }

    /**
     * Returns the token exactly as last stored; the class keeps no other copy or any state derived
     * from it.
     */
    public String getSESSION_TOKEN() {
        return SESSION_TOKEN;
    }

    public void setSESSION_TOKEN(String value) {
        this.SESSION_TOKEN = value;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String value) {
        this.USER_ID = value;
    }

    public String getIM_ACCOUNT() {
        return IM_ACCOUNT;
    }

    public void setIM_ACCOUNT(String value) {
        this.IM_ACCOUNT = value;
    }

    public String getIDENTITY() {
        return IDENTITY;
    }

    public void setIDENTITY(String value) {
        this.IDENTITY = value;
    }

    public String getIDENTITY_NAME() {
        return IDENTITY_NAME;
    }

    public void setIDENTITY_NAME(String value) {
        this.IDENTITY_NAME = value;
    }

    public String getICON() {
        return ICON;
    }

    public void setICON(String value) {
        this.ICON = value;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String value) {
        this.TEL = value;
    }

    public String getSYD() {
        return SYD;
    }

    public void setSYD(String value) {
        this.SYD = value;
    }

    public String getXQMC() {
        return XQMC;
    }

    public void setXQMC(String value) {
        this.XQMC = value;
    }

    public String getGH() {
        return GH;
    }

    public void setGH(String value) {
        this.GH = value;
    }

    public String getDWH() {
        return DWH;
    }

    public void setDWH(String value) {
        this.DWH = value;
    }

    public String getYHH() {
        return YHH;
    }

    public void setYHH(String value) {
        this.YHH = value;
    }

    public String getDWMC() {
        return DWMC;
    }

    public void setDWMC(String value) {
        this.DWMC = value;
    }

    public String getSF() {
        return SF;
    }

    public void setSF(String value) {
        this.SF = value;
    }

    public String getKEY_ID() {
        return KEY_ID;
    }

    /**
     * Same contract as every other setter here: no check, and the last write wins.
     */
    public void setKEY_ID(String value) {
        this.KEY_ID = value;
    }
}
