package com.edu.eduapp.base.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.edu.eduapp.R;

/**
 * A search box that only looks like one: a tap on it opens the search screen.
 */
public class SearchLayout extends LinearLayout {
    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the inflated views become its children; no listener is set
        // here.
        LayoutInflater.from(context).inflate(R.layout.view_search_layout, this, true);
    }
}
