package com.edu.eduapp.event;

/**
 * Posted on EventBus when the user's own services were saved: the hall and the home service tab
 * reload them.
 */
public class SaveServiceEvent {
    private final int status;

    /**
     * status is carried as given and cannot change afterwards.
     */
    public SaveServiceEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
