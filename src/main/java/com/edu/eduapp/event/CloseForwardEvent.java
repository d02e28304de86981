package com.edu.eduapp.event;

/**
 * Posted on EventBus once a message is forwarded or a service shared, to close every forward
 * screen still open.
 */
public class CloseForwardEvent {
}
