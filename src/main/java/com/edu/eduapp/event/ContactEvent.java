package com.edu.eduapp.event;

/**
 * Posted on EventBus when an emergency contact was added or changed: the list loads again.
 */
public class ContactEvent {
    private final int status;

    /**
     * status is carried as given and is checked nowhere in this class.
     */
    public ContactEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
