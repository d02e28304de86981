/*
 * Inflates its layout into itself and wires two of its views: the EditText's watcher and the
 * cancel view's click. Both call the one listener when it is set. The text passed on is trimmed,
 * just as getText returns it.
 */
package com.edu.eduapp.base.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.edu.eduapp.R;

/**
 * A search box with a cancel button: every change of the text (trimmed) and the cancel tap go to
 * the listener.
 */
public class SearchEditText extends LinearLayout {
    public interface SearchTextLisenter {
        void editChange(String text);

        void cancel();
    }

    private final EditText editText;
    private SearchTextLisenter lisenter;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search_edit_text, this, true);
        editText = findViewById(R.id.search_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from code. Typing "  ab " passes
                // "ab", and spaces alone pass an empty string.
                if (lisenter != null) {
                    lisenter.editChange(getText());
                }
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(v -> {
            if (lisenter != null) {
                lisenter.cancel();
            }
        });
    }

    public void setSearchTextLisenter(SearchTextLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * Gives the raw EditText, e.g. for focus or setText; changes made through it still reach the
     * listener.
     */
    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString().trim();
    }
}
