package com.edu.eduapp.widget.photopicker;

/**
 * How many photos the picker takes: one, or several (up to nine).
 */
public enum SelectModel {
    /**
     * Passed as name(); renaming a constant changes the extra's value.
     */
    SINGLE, MULTI
}
