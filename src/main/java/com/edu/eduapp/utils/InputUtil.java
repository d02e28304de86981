package com.edu.eduapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘：opens it on a field, or hides it for the screen.
 */
public class InputUtil {

    /**
     * Focuses the field and shows the keyboard once the field is laid out.
     */
    public static void openInput(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posted so the request runs once the field is attached and laid out; shown at once, it
        // may be ignored.
        editText.post(() -> imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT));
    }

    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        // With no focused view, the decor view's token still names the window, so the keyboard is
        // hidden anyway.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
