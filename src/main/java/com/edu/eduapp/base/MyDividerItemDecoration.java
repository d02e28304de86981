package com.edu.eduapp.base;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The divider between the rows of a post's comments, praises and forwards.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {
    public MyDividerItemDecoration(Context context, int orientation) {
        // Orientation is DividerItemDecoration.HORIZONTAL or VERTICAL, as for the base class.
        super(context, orientation);
    }
}
