/*
 * Keeps a clear icon on the end side in step with the text through its own TextWatcher, and treats
 * an ACTION_UP inside the icon's width as a tap that empties the field.
 */
package com.edu.eduapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.edu.eduapp.R;

/**
 * An EditText with a clear icon at its end while it holds text; tapping the icon empties it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    private final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.forward_ic_clear);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        // The icon starts hidden; only a text change after construction can show it.
        showClearIcon(false);
    }

    private void showClearIcon(boolean show) {
        setCompoundDrawablesRelative(null, null, show ? clearIcon : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative drawables is the end icon, which is present only while there is
        // text. With width 600, paddingEnd 20 and a 48-wide icon, a touch at x 532 or beyond
        // clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingEnd() - clearIcon.getIntrinsicWidth()) {
            // Emptying the text fires afterTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
        showClearIcon(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
