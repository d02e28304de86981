package com.edu.eduapp.http.bean;

import java.util.List;

/**
 * Answer of getAppDetails: the rows of the about screen. A row of type 1 is text (key, value);
 * any other type is a page named key at the address value.
 */
public class AppDetailsBean {
    private List<GroupBean> groupTwo;

    public List<GroupBean> getGroupTwo() {
        return groupTwo;
    }

    /**
     * Static, so it can be created without an outer AppDetailsBean.
     */
    public static class GroupBean {
        /**
         * A type of 1 shows key and value as text; any other type opens value as a page titled
         * key.
         */
        private int type;
        private String key;
        private String value;
        private String photo;

        public int getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
