package com.edu.eduapp.http.bean;

/**
 * Answer of checkStartImg. status 1 means a new splash picture, described by result; 0 means the
 * app's picture is current.
 */
public class updatePicBean {
    private int status;
    /**
     * Only read result when status is 1. Otherwise it may be absent.
     */
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String imgUrl;
        private String imgName;
        /**
         * timeStamp is a long here, but updatePicBody sends it back as the String timeStame.
         */
        private long timeStamp;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgName() {
            return imgName;
        }

        public long getTimeStamp() {
            return timeStamp;
        }
    }
}
