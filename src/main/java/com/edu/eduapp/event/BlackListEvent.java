package com.edu.eduapp.event;

/**
 * Posted on EventBus when the black list changed: it reloads from page 1.
 */
public class BlackListEvent {
}
