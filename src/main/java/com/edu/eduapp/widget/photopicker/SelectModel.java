package com.edu.eduapp.widget.photopicker;

/**
 * How many pictures the picker lets the user choose: SINGLE, one.
 */
public enum SelectModel {
    SINGLE
}
