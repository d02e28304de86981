package com.edu.eduapp.event;

/**
 * Posted on EventBus when a login has succeeded; type 0 = password login.
 */
public class LoginEvent {
    private final int type;

    /**
     * type 0 is a password login. The value is fixed once the event is built.
     */
    public LoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
