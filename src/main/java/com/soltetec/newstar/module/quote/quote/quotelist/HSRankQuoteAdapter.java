/*
 * Binds HSRankQuote rows for one ranking request. The request is fixed at construction and decides
 * how the percent column is formatted. Each row shows either a loading placeholder or the exchange
 * label, name, code, price and percent column. The loading flag is changed only through
 * setListData, and setNewData is not overridden here, so data set through the library's setter
 * keeps the last flag. A click listener must be set before a content row is tapped, because
 * getClickListener throws while it is unset.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.HSRankQuote;
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class HSRankQuoteAdapter extends BaseQuickAdapter<HSRankQuote, BaseViewHolder> {
    @NotNull
    private final HSRankQuoteRequest request;
    /**
     * Shared by every row; only setListData changes it.
     */
    private boolean loading;
    @NotNull
    public Function1<? super HSRankQuote, Unit> clickListener;

    public HSRankQuoteAdapter(@NotNull HSRankQuoteRequest request) {
        super(R.layout.item_quote_list_hs_rank, new ArrayList());
        Intrinsics.checkParameterIsNotNull(request, "request");
        this.request = request;
    }

    @NotNull
    public final Function1<HSRankQuote, Unit> getClickListener() {
        Function1<? super HSRankQuote, Unit> listener = this.clickListener;
        // Throws Kotlin's uninitialized-property exception if no listener has been set.
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clickListener");
        }

        return (Function1<HSRankQuote, Unit>) listener;
    }

    public final void setClickListener(@NotNull Function1<? super HSRankQuote, Unit> listener) {
        // Rejects null, so the listener cannot be cleared once set.
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.clickListener = listener;
    }

    protected void bindItem(@NotNull BaseViewHolder helper, @NotNull HSRankQuote item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The two layouts are switched as a pair so a recycled row never shows both.
        if (this.loading) {
            helper.setGone(R.id.rl_loading, true);
            helper.setGone(com.soltetec.plutostars.R.id.rl_container, false);
        } else {
            helper.setGone(R.id.rl_loading, false);
            helper.setGone(com.soltetec.plutostars.R.id.rl_container, true);
            Context context = helper.itemView.getContext();
            // The listener is attached again on each content bind so a recycled row reports the
            // item it now holds.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    HSRankQuoteAdapter.this.getClickListener().invoke(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
            // The tag image is a drawable resource chosen by the item's exchange.
            helper.setImageResource(com.soltetec.plutostars.R.id.iv_tag, QuoteFormatter.INSTANCE.getExchangeLabelRes(item.getExchange()));
            helper.setText(com.soltetec.plutostars.R.id.tv_name, item.getSecurityName());
            helper.setText(com.soltetec.plutostars.R.id.tv_code, item.getCode());
            helper.setText(com.soltetec.plutostars.R.id.tv_price, QuoteFormatter.INSTANCE.formatPriceByExchange(item.getExchange(), item.getLsPri()));
            // The price keeps a fixed color whatever the change, while only the percent column is
            // colored by direction.
            helper.setTextColor(com.soltetec.plutostars.R.id.tv_price, Color.parseColor("#091428"));
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // The color always comes from the raw rate, whichever format is chosen below.
            // getAllAEi() 1101 sends the formatted rate through formatPercent, and 1000004 sends
            // the raw rate through formatValue. In Kotlin's default-argument convention, mask 14
            // marks the second to fourth values as defaulted, so the 0, null and false passed
            // there are replaced. Any other value uses mask 8, which keeps 2 and "%%" and defaults
            // only the last one.
            helper.setTextColor(com.soltetec.plutostars.R.id.tv_percent, QuoteFormatter.INSTANCE.getChangeColor(context, item.getRate()));
            // The percent column is formatted according to the ranking type of the request
            helper.setText(com.soltetec.plutostars.R.id.tv_percent, this.request.getAllAEi() == 1101
                    ? QuoteFormatter.INSTANCE.formatPercent(item.getFormatRate())
                    : (this.request.getAllAEi() == 1000004
                    ? QuoteFormatter.formatValue$default(QuoteFormatter.INSTANCE, item.getRate(), 0, null, false, 14, null)
                    : QuoteFormatter.formatValue$default(QuoteFormatter.INSTANCE, item.getFormatRate(), 2, "%%", false, 8, null)));
        }

    }

    public final void setListData(@Nullable List<HSRankQuote> list, boolean loading) {
        // The flag is set before the data is replaced, so the rebind triggered by the new data
        // uses it.
        this.loading = loading;
        super.setNewData(list);
    }

    @Override
    public void convert(BaseViewHolder helper, HSRankQuote item) {
        // The library's per-row callback hands off to bindItem.
        bindItem(helper, item);
    }
}
