package com.edu.eduapp.event;

/**
 * Posted on EventBus when a group was left or dissolved: my groups reload from the database.
 */
public class DeleteGroupEvent {
}
