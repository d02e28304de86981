package com.edu.eduapp.event;

/**
 * Posted on EventBus when a part of the user's info changed: status 1 the phone number (kept in
 * UserSPUtil "tel"), status 2 the number of cars.
 */
public class UserInfoEvent {
    private final int status;
    private final int number;

    /**
     * number matters for status 2, the car count. For status 1 the phone is read from UserSPUtil
     * "tel".
     */
    public UserInfoEvent(int status, int number) {
        this.status = status;
        this.number = number;
    }

    public int getStatus() {
        return status;
    }

    public int getNumber() {
        return number;
    }
}
