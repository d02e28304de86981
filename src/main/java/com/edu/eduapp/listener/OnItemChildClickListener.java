/*
 * Callback for a click on a child view inside the item at position.
 */
package com.edu.eduapp.listener;

import android.view.View;

/**
 * describe：Item child 点击
 */
public interface OnItemChildClickListener {
    void onItemChildClick(View view, int position);
}
