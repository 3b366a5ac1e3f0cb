/*
 * Immutable boolean flag, set once in the constructor and read through getEnabled.
 */
package com.soltetec.newstar.provider.event;

public final class ToggleState {
    private final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
