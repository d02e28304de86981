package com.edu.eduapp.http.bean;

import java.util.List;

/**
 * The signed-in user as the login answers give it (loginBean.user). Field names keep the backend's
 * upper-case keys; the student fields (BJMC, KSH, YXMC) or the teacher field (ALIAS) may be null.
 */
public class UserBean {
    /**
     * Gson matches JSON keys to these exact field names. Renaming a field leaves it null after
     * parsing, with no error.
     */
    private String ICON;
    private String REFRESH_TOKEN;
    private String SESSION_TOKEN;
    private String XM;
    /**
     * ROLELIST stays null when the answer has no such key.
     */
    private List<RoleListBean> ROLELIST;
    /**
     * XBM is an int, so a missing key reads as 0.
     */
    private int XBM;
    private String TEL;
    private String IDENTITY;
    private String KEY_ID;
    /**
     * USER_ID and IM are distinct ids. IM is the one used for chat, as imId is in TeacherBean.
     */
    private String USER_ID;
    private String IM;
    private String XQM;
    private String XQMC;
    private String BJMC;
    private String KSH;
    private String YXMC;
    private String ALIAS;
    private String AUTO_LOGIN_INFO;
    private String STATUS;

    public String getICON() {
        return ICON;
    }

    public String getREFRESH_TOKEN() {
        return REFRESH_TOKEN;
    }

    public String getSESSION_TOKEN() {
        return SESSION_TOKEN;
    }

    public String getXM() {
        return XM;
    }

    public List<RoleListBean> getROLELIST() {
        return ROLELIST;
    }

    public int getXBM() {
        return XBM;
    }

    public String getTEL() {
        return TEL;
    }

    /**
     * "STUDENT" or "TEACHER".
     */
    public String getIDENTITY() {
        return IDENTITY;
    }

    public String getKEY_ID() {
        return KEY_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getIM() {
        return IM;
    }

    public String getXQM() {
        return XQM;
    }

    public String getXQMC() {
        return XQMC;
    }

    public String getBJMC() {
        return BJMC;
    }

    public String getKSH() {
        return KSH;
    }

    public String getYXMC() {
        return YXMC;
    }

    public String getALIAS() {
        return ALIAS;
    }

    /**
     * Credential for the next auto-login (sent back as loginBody.autoPassword).
     */
    public String getAUTO_LOGIN_INFO() {
        return AUTO_LOGIN_INFO;
    }

    public String getSTATUS() {
        return STATUS;
    }
}
