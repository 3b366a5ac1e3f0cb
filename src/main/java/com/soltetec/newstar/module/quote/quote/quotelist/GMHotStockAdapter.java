/*
 * Binds GMHotStock rows into a list, showing either a loading placeholder or the stock's name,
 * price, price difference and percent change. A single loading flag decides the layout for every
 * row. setListData sets this flag along with the data, and setNewData clears it. The library calls
 * convert, which hands off to bindItem. A click listener taking only the item must be set before a
 * content row is tapped, because getClickListener throws while it is unset.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.GMHotStock;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GMHotStockAdapter extends BaseQuickAdapter<GMHotStock, BaseViewHolder> {
    /**
     * Applies to all rows alike; it is changed only by setListData and setNewData.
     */
    private boolean loading;
    @NotNull
    public Function1<? super GMHotStock, Unit> clickListener;

    public GMHotStockAdapter() {
        super(R.layout.item_quote_list_gm_stock, new ArrayList());
    }

    @NotNull
    public final Function1<GMHotStock, Unit> getClickListener() {
        Function1<? super GMHotStock, Unit> listener = this.clickListener;
        if (listener == null) {
            // Throws Kotlin's uninitialized-property exception when setClickListener has not been
            // called yet.
            Intrinsics.throwUninitializedPropertyAccessException("clickListener");
        }

        return (Function1<GMHotStock, Unit>) listener;
    }

    public final void setClickListener(@NotNull Function1<? super GMHotStock, Unit> listener) {
        // A null listener is rejected here, so the field stays set once assigned.
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.clickListener = listener;
    }

    protected void bindItem(@NotNull BaseViewHolder helper, @NotNull GMHotStock item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Loading and content layouts are switched as a pair, so a recycled row never shows both.
        if (this.loading) {
            helper.setGone(R.id.cl_loading, true);
            helper.setGone(R.id.cl_content, false);
        } else {
            helper.setGone(R.id.cl_loading, false);
            helper.setGone(R.id.cl_content, true);
            Context context = helper.itemView.getContext();
            // The listener is attached again on each content bind so a recycled view reports its
            // current item. Unlike the plate list, no position is passed.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    GMHotStockAdapter.this.getClickListener().invoke(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
            // An empty name is shown as "--".
            helper.setText(com.soltetec.plutostars.R.id.tv_stock_name, item.getName().length() > 0 ? item.getName() : "--");
            helper.setText(R.id.tv_stock_price, QuoteFormatter.INSTANCE.formatPriceByExchange(item.getExchange(), item.getPrice()));
            // The difference is formatted per exchange through formatQuantity, not as a price.
            helper.setText(R.id.tv_stock_diff, QuoteFormatter.INSTANCE.formatQuantity(item.getExchange(), item.getDiff()));
            helper.setText(R.id.tv_stock_profit, QuoteFormatter.INSTANCE.formatPercent(item.getFormatProfit()));
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // One color, derived from the profit value, is applied to price, difference and
            // percent, so all three always agree in direction.
            int profitColor = QuoteFormatter.INSTANCE.getChangeColor(context, item.getProfit());
            helper.setTextColor(R.id.tv_stock_price, profitColor);
            helper.setTextColor(R.id.tv_stock_diff, profitColor);
            helper.setTextColor(R.id.tv_stock_profit, profitColor);
        }

    }

    public final void setListData(@Nullable List<GMHotStock> list, boolean loading) {
        // The flag is stored before the data is replaced, so the rebind triggered by the new data
        // sees it.
        this.loading = loading;
        super.setNewData(list);
    }

    @Override
    public void convert(BaseViewHolder helper, GMHotStock item) {
        bindItem(helper, item);
    }

    public void setNewData(@Nullable List data) {
        // Data arriving through the library's usual setter is always shown as content.
        this.loading = false;
        super.setNewData(data);
    }
}
