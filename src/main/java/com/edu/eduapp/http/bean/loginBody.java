/*
 * Write-only body: each field has only a setter and is never read here, so the object exists just
 * to be serialised. The device fields keep the backend's snake_case keys.
 */
package com.edu.eduapp.http.bean;

/**
 * Body of every login call. Which fields are set depends on the way: account+password,
 * tel+code, account alone (CAS) or account+autoPassword (auto-login).
 */
public class loginBody {
    /**
     * Describes the client and device; even the version code is sent as a String.
     */
    private String version_code;
    private String version_name;
    private String client_model;
    private String device_unique;
    /**
     * Chooses the way of logging in as a bare int. The codes are not defined in this class, so
     * callers and the backend must agree on them.
     */
    private int type;
    private String account;
    private String password;
    private String tel;
    private String code;
    /**
     * Filled from UserBean.getAUTO_LOGIN_INFO of an earlier login. It stays null whenever the
     * setter is not called.
     */
    private String autoPassword;

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setClient_model(String client_model) {
        this.client_model = client_model;
    }

    public void setDevice_unique(String device_unique) {
        this.device_unique = device_unique;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAutoPassword(String autoPassword) {
        this.autoPassword = autoPassword;
    }
}
