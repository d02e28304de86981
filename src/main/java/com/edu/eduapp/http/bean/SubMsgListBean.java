package com.edu.eduapp.http.bean;

/**
 * One message of a public number (mpMsgListByUser), with the members of a notice.
 */
public class SubMsgListBean extends NoticeBean {
}
