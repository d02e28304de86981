package com.edu.eduapp.http.bean;

/**
 * An alumni circle profile: nickname, sign, photo and the settings isMessage / isAddFrends.
 */
public class AlumniBean {
    private String nickname;
    private String sign;
    private String photo;
    /**
     * isMessage and isAddFrends are ints as the server sends them; there are only getters.
     */
    private int isMessage;
    private int isAddFrends;

    public String getNickname() {
        return nickname;
    }

    public String getSign() {
        return sign;
    }

    public String getPhoto() {
        return photo;
    }

    public int getIsMessage() {
        return isMessage;
    }

    public int getIsAddFrends() {
        return isAddFrends;
    }
}
