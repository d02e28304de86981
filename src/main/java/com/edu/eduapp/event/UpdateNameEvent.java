package com.edu.eduapp.event;

/**
 * Posted on EventBus when the user's name (UserSPUtil "userName") changed.
 */
public class UpdateNameEvent {
}
