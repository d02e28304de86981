package com.edu.eduapp.http.bean;

/**
 * Placeholder for the forwarded source post in DetailsBean; its members come with the screens that use it.
 */
public class OriDynamic {
}
