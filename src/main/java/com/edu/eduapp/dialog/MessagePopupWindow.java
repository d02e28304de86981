package com.edu.eduapp.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.edu.eduapp.R;

/**
 * The contacts tab's "more" menu: add a friend (tv_msg_add_friend) or start a group chat
 * (tv_msg_create_group). A tap goes to the given listener.
 */
public class MessagePopupWindow extends PopupWindow {
    public MessagePopupWindow(Context context, View.OnClickListener listener) {
        // Inflated without a parent, so the popup is sized by the WRAP_CONTENT values here; true
        // makes it focusable.
        super(LayoutInflater.from(context).inflate(R.layout.pop_message_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Both items share the listener, which tells them apart by view id and must dismiss the
        // popup itself.
        getContentView().findViewById(R.id.tv_msg_add_friend).setOnClickListener(listener);
        getContentView().findViewById(R.id.tv_msg_create_group).setOnClickListener(listener);
        setOutsideTouchable(true);
    }
}
