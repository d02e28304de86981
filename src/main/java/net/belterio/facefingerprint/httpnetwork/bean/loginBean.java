/*
 * Plain Gson model of a login answer. The top-level getters expose the user's token, name, id and
 * phone, and BioRegisterInfoBean holds one entry per bio type under numeric JSON keys, plus a
 * config. Gson fills fields by reflection, so a missing key leaves an object null and an int 0.
 * saveUser relies on this and treats a null entry as status 0. The top level has only getters; the
 * nested beans also have setters.
 */
package net.belterio.facefingerprint.httpnetwork.bean;

import com.google.gson.annotations.SerializedName;

/**
 * CAS 登录结果（loginUserAccount / loginWithUserInfo / getUserAccessTokenStatus）：用户令牌、
 * 登录名、用户 id、手机号和生物信息绑定情况（"1000" 指纹，"2000" 人脸，status 1000 为已绑定）。
 */
public class loginBean {

    /**
     * Stored as userToken by saveUser; later requests send it back as userAccessToken.
     */
    private String userAccessToken;
    private String loginName;
    private String userId;
    private String phone;
    /**
     * May be absent from the answer, in which case saveUser stores 0 for both bio statuses.
     */
    private BioRegisterInfoBean bioRegisterInfo;

    public String getUserAccessToken() {
        return userAccessToken;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public BioRegisterInfoBean getBioRegisterInfo() {
        return bioRegisterInfo;
    }

    public static class BioRegisterInfoBean {

        /**
         * Fingerprint entry. Only its status is read, by saveUser.
         */
        @SerializedName("1000")
        private loginBean.BioRegisterInfoBean._$1000Bean _$1000;
        /**
         * Face entry. saveUser reads only its status; the other fields are held as sent.
         */
        @SerializedName("2000")
        private loginBean.BioRegisterInfoBean._$2000Bean _$2000;
        /**
         * Settings that come with the bio info; nothing in InterfaceData reads them.
         */
        private loginBean.BioRegisterInfoBean.ConfigBean config;

        public loginBean.BioRegisterInfoBean._$1000Bean get_$1000() {
            return _$1000;
        }

        public void set_$1000(loginBean.BioRegisterInfoBean._$1000Bean _$1000) {
            this._$1000 = _$1000;
        }

        public loginBean.BioRegisterInfoBean._$2000Bean get_$2000() {
            return _$2000;
        }

        public void set_$2000(loginBean.BioRegisterInfoBean._$2000Bean _$2000) {
            this._$2000 = _$2000;
        }

        public loginBean.BioRegisterInfoBean.ConfigBean getConfig() {
            return config;
        }

        public void setConfig(loginBean.BioRegisterInfoBean.ConfigBean config) {
            this.config = config;
        }

        public static class _$1000Bean {

            /**
             * 1000 means bound, matching what bindFingerprint stores. A missing status reads as 0,
             * the int default.
             */
            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        public static class _$2000Bean {

            private String id;
            private String createDate;
            /**
             * Same meaning as the fingerprint status: 1000 is bound, and a missing value is 0.
             */
            private int status;
            private String updateDate;
            private String extInfo;
            private String userId;
            private String balId;
            private String barId;
            private int type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public String getExtInfo() {
                return extInfo;
            }

            public void setExtInfo(String extInfo) {
                this.extInfo = extInfo;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getBalId() {
                return balId;
            }

            public void setBalId(String balId) {
                this.balId = balId;
            }

            public String getBarId() {
                return barId;
            }

            public void setBarId(String barId) {
                this.barId = barId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        public static class ConfigBean {

            /**
             * Held as a String exactly as sent; it is not parsed as a number here.
             */
            private String bioFaceSimilar;

            public String getBioFaceSimilar() {
                return bioFaceSimilar;
            }

            public void setBioFaceSimilar(String bioFaceSimilar) {
                this.bioFaceSimilar = bioFaceSimilar;
            }
        }
    }
}
