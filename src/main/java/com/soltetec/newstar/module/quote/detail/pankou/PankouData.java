/*
 * Immutable title/value pair that forms one row of the quote detail data list. Equality is by
 * value, so two rows holding the same texts compare equal.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 数据列表Data
 */
@Metadata
public final class PankouData {
    @NotNull
    private final String title;
    @NotNull
    private final String value;

    @NotNull
    public final String getTitle() {
        return title;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equal when the other object is a PankouData whose title and value match by string
        // equality; areEqual treats two nulls as equal.
        return this == obj || (obj instanceof PankouData &&
                Intrinsics.areEqual(title, ((PankouData) obj).title) &&
                Intrinsics.areEqual(value, ((PankouData) obj).value));
    }

    @Override
    public int hashCode() {
        String titleText = title;
        // Combines the two hashes with a 31 multiplier: hash(title)*31 + hash(value). For title
        // "a" (97) and value "b" (98) that gives 97*31+98 = 3105.
        int result = (titleText != null ? titleText.hashCode() : 0) * 31;
        String valueText = value;
        return result + (valueText != null ? valueText.hashCode() : 0);
    }

    public PankouData(@NotNull String title, @NotNull String value) {
        super();
        // A null title or value makes construction throw, so every built row has two non-null
        // strings.
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.title = title;
        this.value = value;
    }

    @Override
    @NotNull
    public String toString() {
        return "PanKouData(title="
                + title
                + ", value="
                + value
                + ")";
    }
}
