package com.edu.eduapp.event;

/**
 * Posted on EventBus with the text a voice input recognised.
 */
public class VoiceEvent {
    private final String text;

    /**
     * The recognised text as given; nothing is trimmed or checked here.
     */
    public VoiceEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
