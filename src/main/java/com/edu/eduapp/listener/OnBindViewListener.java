/*
 * Single-method callback that hands a View to the implementer.
 */
package com.edu.eduapp.listener;

import android.view.View;

/**
 * describe：绑定view 监听
 */
public interface OnBindViewListener {
    void onBindView(View view);
}
