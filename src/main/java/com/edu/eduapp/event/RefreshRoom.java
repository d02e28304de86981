package com.edu.eduapp.event;

/**
 * Posted on EventBus when a group's members changed: screens showing the group reload it.
 */
public class RefreshRoom {
}
