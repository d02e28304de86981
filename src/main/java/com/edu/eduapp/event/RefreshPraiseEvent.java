package com.edu.eduapp.event;

/**
 * Posted on EventBus when the open post's praises changed: its praise tab reloads.
 */
public class RefreshPraiseEvent {
}
