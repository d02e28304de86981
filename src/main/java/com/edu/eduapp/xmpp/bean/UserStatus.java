package com.edu.eduapp.xmpp.bean;

/**
 * The logged-in user's IM session: the access token every IM call carries.
 */
public class UserStatus {
    /**
     * A public field with no accessor; it stays null until something assigns it.
     */
    public String accessToken;
}
