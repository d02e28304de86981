package com.edu.eduapp.event;

/**
 * Posted on EventBus to close an open chat screen; type 0 = the friend was removed.
 */
public class CloseChatEvent {
    private final int type;

    /**
     * type 0 is a removed friend. ChatActivity closes whatever the type holds.
     */
    public CloseChatEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
