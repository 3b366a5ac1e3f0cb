/*
 * Groups market indexes by market. Each constant holds three MarketIndex entries, a display name,
 * and a mutable selected position that picks the current index. Because enum constants are
 * singletons, a position set through setIndex is seen by every caller holding the same constant.
 * findByName maps a display name back to its constant, which is how PreviewPagerAdapter recovers
 * the type from a string.
 */
package com.soltetec.newstar.module.quotation.optional.marketIndex.main;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public enum MarketIndexType {
    HS_MARKET_TYPE("沪深", new MarketIndex[]{MarketIndex.SH, MarketIndex.SZ, MarketIndex.CYB}),
    HK_MARKET_TYPE("港股", new MarketIndex[]{MarketIndex.HSI, MarketIndex.HSCEI, MarketIndex.HSCCI}),
    USA_MARKET_TYPE("美股", new MarketIndex[]{MarketIndex.DJI, MarketIndex.IXIC, MarketIndex.INX});
    
    public static final MarketIndexType.Companion Companion = new MarketIndexType.Companion((DefaultConstructorMarker)null);
    /**
     * Selected position into indexes; it starts at 0, so getCurrentIndex returns the first entry
     * until setIndex is called.
     */
    private int index;
    @NotNull
    private final MarketIndex[] indexes;
    @NotNull
    private final String name;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @NotNull
    public final MarketIndex getCurrentIndex() {
        // Valid positions are 0 to 2 for all three constants; any other value set earlier makes
        // this throw ArrayIndexOutOfBoundsException.
        return this.indexes[this.index];
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    private MarketIndexType(String name, MarketIndex[] indexes) {
        this.name = name;
        this.indexes = indexes;
    }

    @NotNull
    public final MarketIndex[] getIndexes() { return this.indexes; }

    @Metadata
    public static final class Companion {
        @Nullable
        public final MarketIndexType findByName(@Nullable String name) {
            MarketIndexType[] types = values();
            int count = types.length;

            for (int i = 0; i < count; ++i) {
                MarketIndexType type = types[i];
                CharSequence typeName = type.getName();
                // A null name, or one matching no constant's name, ends the loop and returns null.
                if (Intrinsics.areEqual(typeName, name)) {
                    return type;
                }
            }

            return null;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
