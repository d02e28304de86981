package com.edu.eduapp.event;

/**
 * Posted on EventBus when a post was deleted: the lists showing it drop it.
 */
public class DeleteDyEvent {
    private long dyId;

    /**
     * dyId names the deleted post that lists match their items against.
     */
    public DeleteDyEvent(long dyId) {
        this.dyId = dyId;
    }

    public long getDyId() {
        return dyId;
    }
}
