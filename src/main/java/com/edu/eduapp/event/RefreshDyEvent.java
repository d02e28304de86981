package com.edu.eduapp.event;

/**
 * Posted on EventBus when a post's counts or comments changed: the lists showing it reload them.
 */
public class RefreshDyEvent {
    private long dyId;

    /**
     * dyId picks which post's counts and comments reload.
     */
    public RefreshDyEvent(long dyId) {
        this.dyId = dyId;
    }

    public long getDyId() {
        return dyId;
    }
}
