/*
 * Models a response with a phone number and a nested registration record. The registration
 * record's JSON keys "1000" and "2000" are mapped onto fields through Gson's @SerializedName. The
 * nested fields are typed with loginBean's nested classes, so the _$1000Bean, _$2000Bean and
 * ConfigBean declared further down are separate types that cannot be assigned to those fields.
 */
package net.belterio.facefingerprint.httpnetwork.bean;

import com.google.gson.annotations.SerializedName;


public class CheckBean {



    /**
     * phone has a getter but no setter, so only reflective deserialization such as Gson's can fill
     * it; otherwise it stays null.
     */
    private String phone;
    private BioRegisterInfoBean bioRegisterInfo;

    public String getPhone() {
        return phone;
    }


    public BioRegisterInfoBean getBioRegisterInfo() {
        return bioRegisterInfo;
    }

    public void setBioRegisterInfo(BioRegisterInfoBean bioRegisterInfo) {
        this.bioRegisterInfo = bioRegisterInfo;
    }

    public static class BioRegisterInfoBean {

        /**
         * "1000" is not a legal Java identifier, so this annotation links the JSON key to the
         * _$1000 field; removing it would leave the field null after parsing.
         */
        @SerializedName("1000")
        private loginBean.BioRegisterInfoBean._$1000Bean _$1000;
        @SerializedName("2000")
        private loginBean.BioRegisterInfoBean._$2000Bean _$2000;
        /**
         * config has no annotation, so under Gson's default naming it matches the JSON key
         * "config".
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

        /**
         * Holds only an int status, which reads 0 when the JSON leaves it out, so a missing status
         * cannot be told apart from a status of 0.
         */
        public static class _$1000Bean {

            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * The date fields are kept as raw strings and are never parsed here. status and type are
         * ints that default to 0 when absent.
         */
        public static class _$2000Bean {

            private String id;
            private String createDate;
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
             * Kept as a String, so anything that compares it as a number has to parse it first and
             * handle null or non-numeric text.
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
