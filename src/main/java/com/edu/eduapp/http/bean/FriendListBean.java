package com.edu.eduapp.http.bean;

import java.util.List;

/**
 * The school backend's friend list (imFrentsList, blacklist): one DataBean per friend of userId.
 */
public class FriendListBean {
    /**
     * 1 when the IM server answered the list.
     */
    public int resultCode;
    /**
     * Null when the answer has no data.
     */
    public List<DataBean> data;

    /**
     * A freshly parsed bean starts unchecked; the check state lives on the bean itself.
     */
    public static class DataBean {
        /**
         * The row type an adapter shows the bean with; defaults to the person row, 1000.
         */
        public int viewType = 1000;
        /**
         * The owner's and the friend's IM ids.
         */
        public String userId;
        public String toUserId;
        public String toNickname;
        public long createTime;
        public int offlineNoPushMsg;
        public long openTopChatTime;
        public int isOpenSnapchat;
        public double chatRecordTimeOut;
        public BaseInfo baseInfo;
        /**
         * Picked in the create-group list.
         */
        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Only a friend the school knows, with an IM id, can be picked.
         */
        public boolean isEnabled() {
            // Checks baseInfo for null first, so a friend without it never throws; an empty imId
            // counts as none.
            return baseInfo != null && baseInfo.imId != null && !baseInfo.imId.isEmpty();
        }
    }

    /**
     * The friend as the school knows him.
     */
    public static class BaseInfo {
        /**
         * May be null or empty; isEnabled treats both as not pickable.
         */
        public String imId;
        public String name;
        public String depeName;
        public List<RoleListBean> roleList;
    }
}
