package com.edu.eduapp.http.bean;

/**
 * Body of sendCode: the phone number that gets the SMS code.
 */
public class SendCodeBody {
    private String tel;

    /**
     * tel is fixed at construction; there is no setter.
     */
    public SendCodeBody(String tel) {
        this.tel = tel;
    }
}
