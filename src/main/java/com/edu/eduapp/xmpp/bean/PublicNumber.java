package com.edu.eduapp.xmpp.bean;

/**
 * A public number in a category list (fastjson-mapped); the IM server sends its id as a number.
 */
public class PublicNumber {
    /**
     * A long here but a String in User and Friend, so compare ids via String.valueOf.
     */
    private long userId;
    private String nickname;
    private int mpType;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getMpType() {
        return mpType;
    }

    public void setMpType(int mpType) {
        this.mpType = mpType;
    }
}
