package com.sina.ggt.widget;

/**
 * Posted when the message red dot should show (true) or hide (false).
 */
public class RedDotEvent {
    public boolean show;

    public RedDotEvent(boolean show) {
        this.show = show;
    }
}
