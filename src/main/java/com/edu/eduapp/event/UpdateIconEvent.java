package com.edu.eduapp.event;

/**
 * Posted on EventBus when the user's avatar changed: screens showing it load it again.
 */
public class UpdateIconEvent {
}
