/*
 * A focusable popup sized to its content, inflated from pop_public_num with no parent. Its one
 * wired row passes taps straight to the caller's listener; the popup does not dismiss itself on
 * that tap, so the listener has to.
 */
package com.edu.eduapp.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.edu.eduapp.R;

/**
 * A public number's "more" menu: unfollow (tv_cancel_attention). A tap goes to the given listener.
 */
public class PublicNumPopupWindow extends PopupWindow {
    public PublicNumPopupWindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_public_num, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_cancel_attention).setOnClickListener(listener);
        // This works with the focusable flag from the constructor, so a touch outside the popup
        // closes it.
        setOutsideTouchable(true);
    }
}
