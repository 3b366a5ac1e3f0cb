/*
 * Holds one wave row as four non-null strings: time, stock name, action and change. The
 * constructor checks each one and a getter exposes each. Equality, hash code and string form all
 * use the four fields in the same order, so two items with the same text are equal and hash alike.
 * WaveListFragment binds each field to its own TextView.
 */
package com.soltetec.newstar.module.quote.detail.individual.wave;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class WaveItem {
    @NotNull
    private final String action;
    @NotNull
    private final String change;
    @NotNull
    private final String name;
    @NotNull
    private final String time;

    /**
     * Each check throws before any field is set, so a built WaveItem never holds a null field.
     */
    public WaveItem(@NotNull String time, @NotNull String name, @NotNull String action, @NotNull String change) {
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(change, "change");
        this.time = time;
        this.name = name;
        this.action = action;
        this.change = change;
    }

    @NotNull
    public final String getAction() {
        return this.action;
    }

    @NotNull
    public final String getChange() {
        return this.change;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getTime() {
        return this.time;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same reference is equal at once. Anything that is not a WaveItem, null included, is
        // unequal. Another WaveItem is equal only when all four strings match.
        if (this != obj) {
            if (obj instanceof WaveItem) {
                WaveItem waveItem = (WaveItem) obj;
                if (Intrinsics.areEqual(this.time, waveItem.time) && Intrinsics.areEqual(this.name, waveItem.name) && Intrinsics.areEqual(this.action, waveItem.action) && Intrinsics.areEqual(this.change, waveItem.change)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String time = this.time;
        int changeHash = 0;
        // Each field hash is folded in as h = h * 31 + hash, starting from time, and a null field
        // would count as 0. For example, field hashes 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 =
        // 31810.
        int timePart = (time != null ? time.hashCode() : 0) * 31;
        String name = this.name;
        int namePart = (timePart + (name != null ? name.hashCode() : 0)) * 31;
        String action = this.action;
        int actionPart = (namePart + (action != null ? action.hashCode() : 0)) * 31;
        String change = this.change;
        if (change != null) {
            changeHash = change.hashCode();
        }
        return actionPart + changeHash;
    }

    @Override
    @NotNull
    public String toString() {
        // Starts with "Wave(" and lists the four fields in constructor order.
        return "Wave(time=" + this.time + ", name=" + this.name + ", action=" + this.action + ", change=" + this.change + ")";
    }
}
