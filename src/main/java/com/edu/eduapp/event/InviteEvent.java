package com.edu.eduapp.event;

/**
 * Posted on EventBus when people were invited into a group or a group was made of them (status 1,
 * or when the owner was asked): every picker screen still open closes.
 */
public class InviteEvent {
    /**
     * There is no getter, so receivers can only act on the event arriving.
     */
    private int inviteStatus;

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }
}
