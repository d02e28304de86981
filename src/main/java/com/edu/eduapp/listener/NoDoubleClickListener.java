/*
 * Click listener that forwards to onNoDoubleClick only when more than 800 ms have passed since the
 * last accepted click.
 */
package com.edu.eduapp.listener;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Static: one timestamp is shared by all instances, so an accepted click anywhere blocks every
     * such listener for 800 ms.
     */
    private static long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long mCurrentTime = System.currentTimeMillis();
        if ((mCurrentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = mCurrentTime;
            onNoDoubleClick(view);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
