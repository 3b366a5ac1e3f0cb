/*
 * Carries one public, mutable enabled flag set through its constructor.
 */
package com.soltetec.newstar.provider.event;

public class EnabledHolder {

    public boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
