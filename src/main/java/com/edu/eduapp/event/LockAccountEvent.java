package com.edu.eduapp.event;

/**
 * Posted on EventBus when the IM state (UserSPUtil "imStatus") changed.
 */
public class LockAccountEvent {
}
