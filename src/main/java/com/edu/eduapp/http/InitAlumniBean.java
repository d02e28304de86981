package com.edu.eduapp.http;

/**
 * Answer of userIsInit (alumni home page set up or not); its members come with the screens that use it.
 */
public class InitAlumniBean {
}
