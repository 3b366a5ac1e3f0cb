/*
 * Builds an FHSQuotelistFragment whose arguments hold the given MarketType as a Serializable under
 * "key_page_type". A null market type throws before any fragment is created, so whatever reads
 * those arguments always finds a value under that key.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import com.lorneza.data.type.MarketType;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class FHSQuotelistFragmentFactory {
    @NotNull
    public static final FHSQuotelistFragment newInstance(@NotNull MarketType marketType) {
        Intrinsics.checkParameterIsNotNull(marketType, "marketType");
        FHSQuotelistFragment fHSQuotelistFragment = new FHSQuotelistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_page_type", marketType);
        fHSQuotelistFragment.setArguments(bundle);
        return fHSQuotelistFragment;
    }
}
