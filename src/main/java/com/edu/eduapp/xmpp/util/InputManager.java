package com.edu.eduapp.xmpp.util;

import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.EditText;

/**
 * Editing of the chat input.
 */
public class InputManager {
    /**
     * 退格: deletes what stands before the cursor, an emoji picture as a whole.
     */
    public static void backSpaceChatEdit(EditText editText) {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        // At position 0, or with no cursor (-1), there is nothing before it to delete.
        if (end <= 0) {
            return;
        }
        // codePointBefore takes a surrogate pair as one character, so an emoji made of two chars
        // goes at once.
        int start = end - Character.charCount(Character.codePointBefore(text, end));
        // An image span ending at the cursor widens the deletion to its start: a 7-char code
        // ending there goes whole.
        for (ImageSpan span : text.getSpans(end - 1, end, ImageSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                start = Math.min(start, text.getSpanStart(span));
            }
        }
        text.delete(start, end);
    }
}
