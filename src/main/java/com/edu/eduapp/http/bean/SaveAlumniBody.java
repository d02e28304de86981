/*
 * Write-only request body: every field is a String with a setter and is never read back here, so
 * the class exists only to be serialised. isMessage and isAddFrends are String flags, not
 * booleans.
 */
package com.edu.eduapp.http.bean;

/**
 * An alumnus's profile to save.
 */
public class SaveAlumniBody {
    private String userId;
    private String nickname;
    private String sign;
    private String photo;
    private String isMessage;
    private String isAddFrends;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setIsMessage(String isMessage) {
        this.isMessage = isMessage;
    }

    public void setIsAddFrends(String isAddFrends) {
        this.isAddFrends = isAddFrends;
    }
}
