package com.edu.eduapp.http.bean;

/**
 * Answer of refreshToken.
 */
public class tokenBean {
}
