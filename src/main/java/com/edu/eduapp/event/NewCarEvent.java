package com.edu.eduapp.event;

/**
 * Posted on EventBus when a car was added: the car list loads again.
 */
public class NewCarEvent {
}
