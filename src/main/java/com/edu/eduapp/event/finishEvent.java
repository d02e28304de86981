package com.edu.eduapp.event;

/**
 * Posted on EventBus when a place was picked by search: the place picker closes too.
 */
public class finishEvent {
}
