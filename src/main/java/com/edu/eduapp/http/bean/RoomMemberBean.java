package com.edu.eduapp.http.bean;

import java.util.List;

/**
 * The members of a group (roomMembersList).
 */
public class RoomMemberBean {
    /**
     * Null when the answer has no list.
     */
    public List<ImUserInfoBean> userList;
}
