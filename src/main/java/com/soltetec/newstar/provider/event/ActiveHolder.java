/*
 * Carries one public, mutable active flag set through its constructor.
 */
package com.soltetec.newstar.provider.event;

public class ActiveHolder {
    public ActiveHolder(boolean active) {
        this.active = active;
    }
    public boolean active;
}
