package com.edu.eduapp.http.bean;

/**
 * Body of refreshToken.
 */
public class tokenBody {
}
