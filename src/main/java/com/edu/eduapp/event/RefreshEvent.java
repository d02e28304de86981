package com.edu.eduapp.event;

/**
 * Posted on EventBus for the alumni feed: status 0 reloads it from the start (a new post or
 * forward), 1 scrolls it to the top.
 */
public class RefreshEvent {
    private int status;

    /**
     * 1 keeps the loaded posts and only scrolls; 0 reloads from the start.
     */
    public RefreshEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
