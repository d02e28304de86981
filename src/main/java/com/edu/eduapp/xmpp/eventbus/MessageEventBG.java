package com.edu.eduapp.xmpp.eventbus;

/**
 * EventBus event: the app came to the foreground (true, reconnect) or went to the background (false).
 */
public class MessageEventBG {
    /**
     * Final, so every subscriber gets the same event object unchanged.
     */
    public final boolean foreground;

    public MessageEventBG(boolean foreground) {
        this.foreground = foreground;
    }
}
