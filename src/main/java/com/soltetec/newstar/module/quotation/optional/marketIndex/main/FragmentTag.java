/*
 * Defines the two fragment tags used in the market-index screen, each paired with a display title.
 * The companion can list every tag string or turn a tag string back into its constant. Both
 * lookups scan values() in declaration order, so getAllTags returns the tags in the same order as
 * the constants.
 */
package com.soltetec.newstar.module.quotation.optional.marketIndex.main;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public enum FragmentTag {
    FRAGMENT_MARKET_INDEX("fragment_market_index", "市场指数"),
    FRAGMENT_HOT_STOCK("fragment_hot_stock", "热门股票");

    /**
     * One shared companion instance; the null marker argument only selects the public constructor.
     */
    public static final FragmentTag.Companion Companion = new FragmentTag.Companion((DefaultConstructorMarker)null);
    @NotNull
    private String tag;
    @NotNull
    private String title;

    @NotNull
    public final String getTag() {
        return this.tag;
    }

    private FragmentTag(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    @Metadata
    public static final class Companion {
        @NotNull
        public final List<String> getAllTags() {
            ArrayList<String> list = (new ArrayList<>());
            FragmentTag[] tags = values();

            for (FragmentTag fragmentTag : tags) {
                String tagName = fragmentTag.getTag();
                list.add(tagName);
            }

            // A new list is built on each call, so callers may change it without touching the
            // enum.
            return (List<String>)list;
        }

        @Nullable
        public final FragmentTag findByTag(@NotNull String tag) {
            FragmentTag[] tags = values();

            for (FragmentTag fragTag : tags) {
                CharSequence fragments = fragTag.getTag();
                // Intrinsics.areEqual is a null-tolerant equals; a tag that matches no constant
                // exactly, for example one with different case, falls through to the null result.
                if (Intrinsics.areEqual(fragments, tag)) {
                    return fragTag;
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
