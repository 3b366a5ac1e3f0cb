package com.soltetec.newstar.provider.event;

/**
 * Carries one public boolean value, set through its constructor and reassignable afterwards.
 */
public class BoolHolder {
    public boolean value;

    public BoolHolder(boolean value) {
        this.value = value;
    }
}
