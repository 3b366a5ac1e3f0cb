/*
 * A generic BaseQuickAdapter built from a row layout id; its convert only checks that helper is
 * non-null and binds no fields itself.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

@Metadata
public class BaseQuoteRankAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseQuoteRankAdapter(int i) {
        super(i);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, T t) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");

    }
}
