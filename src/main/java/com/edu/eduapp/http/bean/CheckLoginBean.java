package com.edu.eduapp.http.bean;

/**
 * Answer of checkUserByAccount: which login ways the account may use (1 = yes) and its phone.
 */
public class CheckLoginBean {
    /**
     * smsLongin and faceSwiping are 1 when the account may log in that way.
     */
    private int smsLongin;
    private int faceSwiping;
    private int userFaceStatus;
    /**
     * The phone of the account.
     */
    private String tel;

    public int getSmsLongin() {
        return smsLongin;
    }

    public int getFaceSwiping() {
        return faceSwiping;
    }

    public int getUserFaceStatus() {
        return userFaceStatus;
    }

    public String getTel() {
        return tel;
    }
}
