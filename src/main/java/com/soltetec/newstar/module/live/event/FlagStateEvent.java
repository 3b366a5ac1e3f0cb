package com.soltetec.newstar.module.live.event;

public class FlagStateEvent {
    public boolean enabled = false;

    public FlagStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
