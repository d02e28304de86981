package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for the options picker library (not served): given the caller's own top layout to
 * wire its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
