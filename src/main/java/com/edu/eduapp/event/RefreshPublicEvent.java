package com.edu.eduapp.event;

/**
 * Posted on EventBus when the followed public numbers changed (follow or unfollow): the list reloads.
 */
public class RefreshPublicEvent {
}
