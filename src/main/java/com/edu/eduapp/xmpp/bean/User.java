package com.edu.eduapp.xmpp.bean;

/**
 * An IM user or public number as the IM server gives it (fastjson-mapped). friends is the logged-in
 * user's follow record for this user, null when there is none.
 */
public class User {
    /**
     * A String id; PublicNumber carries the same kind of id as a long.
     */
    private String userId;
    private String nickName;
    private AttentionUser friends;
    /**
     * 公众号类型: 3 服务号, 4 部门号, 5 订阅号; 0 for a person.
     */
    private int mpType;
    private String accountSubject;
    private String description;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Check for null before reading status from it.
     */
    public AttentionUser getFriends() {
        return friends;
    }

    public void setFriends(AttentionUser friends) {
        this.friends = friends;
    }

    /**
     * Zero marks a person, so mpType != 0 tells a public number from a user.
     */
    public int getMpType() {
        return mpType;
    }

    public void setMpType(int mpType) {
        this.mpType = mpType;
    }

    public String getAccountSubject() {
        return accountSubject;
    }

    public void setAccountSubject(String accountSubject) {
        this.accountSubject = accountSubject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
