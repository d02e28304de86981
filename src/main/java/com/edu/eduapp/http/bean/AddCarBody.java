package com.edu.eduapp.http.bean;

/**
 * Placeholder for a type named by httpService; its members come with the screens that use it.
 */
public class AddCarBody {
}
