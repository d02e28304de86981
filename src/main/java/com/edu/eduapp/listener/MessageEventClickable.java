/*
 * Carries one ChatMessage as a click event; the final field fixes the reference at construction.
 */
package com.edu.eduapp.listener;

import com.edu.eduapp.xmpp.bean.message.ChatMessage;

/**
 * 点击事件
 */
public class MessageEventClickable {
    public final ChatMessage event;
    public MessageEventClickable(ChatMessage event) {
        this.event = event;
    }
}
