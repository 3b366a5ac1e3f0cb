/*
 * Immutable boolean flag read through getEnabled; the no-argument constructor passes false, so
 * enabled defaults to off.
 */
package com.soltetec.newstar.provider.event;

public final class DefaultToggleState {
    private final boolean enabled;

    public DefaultToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public DefaultToggleState() {
        this(false);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }
}
