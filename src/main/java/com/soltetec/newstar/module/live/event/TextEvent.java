package com.soltetec.newstar.module.live.event;

public class TextEvent {
    public String message;

    public TextEvent(String message) {
        this.message = message;
    }
}
