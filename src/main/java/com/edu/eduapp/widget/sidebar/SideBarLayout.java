package com.edu.eduapp.widget.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The letter index beside a sorted list: one row per letter the list holds; a tap on a letter
 * tells the listener, which scrolls the list there.
 */
public class SideBarLayout extends LinearLayout {
    public interface OnSideBarLayoutListener {
        void onSideBarScrollUpdateItem(String letter);
    }

    private OnSideBarLayoutListener listener;

    public SideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setSideBarLayout(OnSideBarLayoutListener listener) {
        this.listener = listener;
    }

    /** The letters to show; null shows none. */
    public void setLitter(String[] letters) {
        // Views are rebuilt on each call, so old letters and their listeners are dropped.
        removeAllViews();
        if (letters == null) {
            return;
        }
        for (String letter : letters) {
            TextView view = new TextView(getContext());
            view.setText(letter);
            // Size 11 in sp, the default unit of setTextSize.
            view.setTextSize(11);
            view.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            view.setPadding(8, 2, 8, 2);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener is read at tap time, so it may be set before or after the
                    // letters.
                    listener.onSideBarScrollUpdateItem(letter);
                }
            });
            addView(view);
        }
    }
}
