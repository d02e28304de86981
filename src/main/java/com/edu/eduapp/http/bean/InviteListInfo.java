package com.edu.eduapp.http.bean;

/**
 * One entry of inviteUserInfo's answer (userBaseInfo).
 */
public class InviteListInfo {
}
