/*
 * Immutable value carrying a tab index, fixed in the constructor and read through getIndex.
 */
package com.soltetec.newstar.module.search.event;

/**
 * @Package: com.soltetec.newstar.module.search.event
 * @ClassName: TabIndex
 */
public final class TabIndex {
    private final int index;

    public TabIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
