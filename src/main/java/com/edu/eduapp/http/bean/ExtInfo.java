/*
 * Carries thirteen string fields with matching getters and setters, grouped by prefix into Android
 * app fields, iOS fields, WX app fields and WXMP fields. It holds data only: no method checks,
 * combines or defaults a value, so each getter returns null until its setter is called. Because it
 * is Serializable, it can be passed whole through Java serialization, for instance in an Android
 * Bundle.
 */
package com.edu.eduapp.http.bean;

import java.io.Serializable;

public class ExtInfo implements Serializable {

    /**
     * Field names start with capitals and each getter repeats the name, as in
     * getAPPAndroidPackageName, so a rename has to change the field and its accessor pair
     * together.
     */
    private String APPAndroidPackageName;
    private String APPAndroidPageUrl;
    /**
     * Kept as a single String; any structure inside it is left to the caller to parse.
     */
    private String APPAndroidPageParams;
    private String APPAndroidAppUrl;
    private String APPIOSUrlSchema;
    private String APPIOSAPPStore;
    private String WXAPPKey;
    private String WXAPPId;
    private String WXAPPURL;
    private String WXAPPType;
    /**
     * The three WXMP fields are independent strings, and nothing here requires all three to be set
     * together.
     */
    private String WXMPTop;
    private String WXMPImg;
    private String WXMPBottom;

    public String getAPPAndroidPackageName() {
        return APPAndroidPackageName;
    }

    public void setAPPAndroidPackageName(String APPAndroidPackageName) {
        this.APPAndroidPackageName = APPAndroidPackageName;
    }

    public String getAPPAndroidPageUrl() {
        return APPAndroidPageUrl;
    }

    public void setAPPAndroidPageUrl(String APPAndroidPageUrl) {
        this.APPAndroidPageUrl = APPAndroidPageUrl;
    }

    public String getAPPAndroidPageParams() {
        return APPAndroidPageParams;
    }

    public void setAPPAndroidPageParams(String APPAndroidPageParams) {
        this.APPAndroidPageParams = APPAndroidPageParams;
    }

    public String getAPPAndroidAppUrl() {
        return APPAndroidAppUrl;
    }

    public void setAPPAndroidAppUrl(String APPAndroidAppUrl) {
        this.APPAndroidAppUrl = APPAndroidAppUrl;
    }

    public String getAPPIOSUrlSchema() {
        return APPIOSUrlSchema;
    }

    public void setAPPIOSUrlSchema(String APPIOSUrlSchema) {
        this.APPIOSUrlSchema = APPIOSUrlSchema;
    }

    public String getAPPIOSAPPStore() {
        return APPIOSAPPStore;
    }

    public void setAPPIOSAPPStore(String APPIOSAPPStore) {
        this.APPIOSAPPStore = APPIOSAPPStore;
    }

    public String getWXAPPKey() {
        return WXAPPKey;
    }

    public void setWXAPPKey(String WXAPPKey) {
        this.WXAPPKey = WXAPPKey;
    }

    public String getWXAPPId() {
        return WXAPPId;
    }

    public void setWXAPPId(String WXAPPId) {
        this.WXAPPId = WXAPPId;
    }

    public String getWXAPPURL() {
        return WXAPPURL;
    }

    public void setWXAPPURL(String WXAPPURL) {
        this.WXAPPURL = WXAPPURL;
    }

    public String getWXAPPType() {
        return WXAPPType;
    }

    public void setWXAPPType(String WXAPPType) {
        this.WXAPPType = WXAPPType;
    }

    public String getWXMPTop() {
        return WXMPTop;
    }

    public void setWXMPTop(String WXMPTop) {
        this.WXMPTop = WXMPTop;
    }

    public String getWXMPImg() {
        return WXMPImg;
    }

    public void setWXMPImg(String WXMPImg) {
        this.WXMPImg = WXMPImg;
    }

    public String getWXMPBottom() {
        return WXMPBottom;
    }

    public void setWXMPBottom(String WXMPBottom) {
        this.WXMPBottom = WXMPBottom;
    }
}
