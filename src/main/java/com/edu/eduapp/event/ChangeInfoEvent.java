package com.edu.eduapp.event;

/**
 * Posted on EventBus when the alumni profile changed: status 0 reloads the user centre, 1 the
 * profile screen.
 */
public class ChangeInfoEvent {
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private int status;

    public ChangeInfoEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
