/*
 * Holds a package name, a key, a client id and a nested ExtInfoBean with client and system
 * details. Each value is stored as given, without checks.
 */
package net.belterio.facefingerprint.httpnetwork.bean;


public class registerSdkBody {




    private String packageName;
    private String key;
    private String clientId;
    private ExtInfoBean extInfo;

    /**
     * The accessors are spelled packege while the field is packageName, and reflective serializers
     * use the field name, so the JSON key is packageName.
     */
    public String getPackegeName() {
        return packageName;
    }

    public void setPackegeName(String packegeName) {
        this.packageName = packegeName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public ExtInfoBean getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfoBean extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Three strings sent along inside extInfo: client, sysVersion and systemName. If setExtInfo is
     * never called, extInfo stays null and the whole block is missing.
     */
    public static class ExtInfoBean {

        private String client;
        private String sysVersion;
        private String systemName;

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        public void setSysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
        }

        public String getSystemName() {
            return systemName;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }
    }
}
