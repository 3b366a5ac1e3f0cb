/*
 * Immutable value holding one tab position, fixed at construction and read back unchanged.
 */
package com.soltetec.newstar.module.search.event;

public final class TabPosition {
    private final int position;

    public TabPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
