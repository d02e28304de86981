package com.edu.eduapp.xmpp.util.input;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.edu.eduapp.xmpp.util.PreferenceUtils;

/**
 * Remembers the soft keyboard's height, so panels shown in its place can take the same height.
 */
public class KeyboardPanelUtil {
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    /**
     * Watches the window's layout and records the keyboard height each time it is shown (the
     * visible frame shrinks by more than a quarter of the screen).
     */
    public static void setKeyboardListener(Window window) {
        View decorView = window.getDecorView();
        // The listener is never removed and runs on every layout of the window.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            decorView.getWindowVisibleDisplayFrame(frame);
            int screenHeight = decorView.getRootView().getHeight();
            // The part of the screen below the visible frame, in px.
            int keyboardHeight = screenHeight - frame.bottom;
            // Smaller gaps such as a navigation bar are not recorded: on a 2000 px screen only
            // heights above 500 count.
            if (keyboardHeight > screenHeight / 4) {
                PreferenceUtils.putInt(decorView.getContext(), KEY_KEYBOARD_HEIGHT, keyboardHeight);
            }
        });
    }

    /**
     * The last recorded keyboard height in px, 0 before the keyboard was seen.
     */
    public static int getKeyboardHeight(Context context) {
        return PreferenceUtils.getInt(context, KEY_KEYBOARD_HEIGHT, 0);
    }
}
