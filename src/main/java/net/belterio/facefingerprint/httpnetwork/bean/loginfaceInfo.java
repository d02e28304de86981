/*
 * Holds one face image URL string. It also declares a nested faceInfo type with a URL, a file name
 * and an int status.
 */
package net.belterio.facefingerprint.httpnetwork.bean;


public class loginfaceInfo {




    private String faceImageUrl;

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public void setFaceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    /**
     * The outer class has no faceInfo field, so this type is filled only where other code uses it
     * directly.
     */
    public static class faceInfo{

        private String oUrl;
        private String oFileName;
        private int status;

        /**
         * The getters are named getOUrl and getOFileName, but reflective serializers match on the
         * field names oUrl and oFileName.
         */
        public String getOUrl() {
            return oUrl;
        }

        public void setOUrl(String oUrl) {
            this.oUrl = oUrl;
        }

        public String getOFileName() {
            return oFileName;
        }

        public void setOFileName(String oFileName) {
            this.oFileName = oFileName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
