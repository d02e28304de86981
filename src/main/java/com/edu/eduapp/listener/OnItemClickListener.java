/*
 * Callback for a click on an item, given its View and position.
 */
package com.edu.eduapp.listener;

import android.view.View;

/**
 * describe：Item 点击
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
