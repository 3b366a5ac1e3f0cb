/*
 * Binds GMHotPlate rows into a list. Each row is either a loading placeholder, or shows the
 * plate's name and percent change together with its top-rising instrument's name, price and
 * change. The loading flag is shared by every row: setListData sets it together with the data, and
 * setNewData resets it to false. bindItem reads the flag each time the library calls convert. A
 * click listener must be set before a content row is tapped, because getClickListener throws while
 * it is still unset.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.GMHotPlate;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GMHotPlateAdapter extends BaseQuickAdapter<GMHotPlate, BaseViewHolder> {
    /**
     * When true, every row bound after this point shows only the loading layout, whatever the item
     * holds.
     */
    private boolean loading;
    @NotNull
    public Function2<? super GMHotPlate, ? super Integer, Unit> clickListener;

    public GMHotPlateAdapter() {
        super(R.layout.item_quote_list_gm_plate, new ArrayList());
    }

    @NotNull
    public final Function2<GMHotPlate, Integer, Unit> getClickListener() {
        // The listener is read into a local so the null check and the return see the same value.
        Function2<? super GMHotPlate, ? super Integer, Unit> listener = this.clickListener;
        if (listener == null) {
            // Throws Kotlin's uninitialized-property exception, so a tap before setClickListener
            // fails here instead of returning null.
            Intrinsics.throwUninitializedPropertyAccessException("clickListener");
        }

        // The cast only narrows the wildcard types of the stored function.
        return (Function2<GMHotPlate, Integer, Unit>) listener;
    }

    public final void setClickListener(@NotNull Function2<? super GMHotPlate, ? super Integer, Unit> listener) {
        // Rejects null, so once set the listener can never go back to an unset state.
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.clickListener = listener;
    }

    /**
     * The two layouts are always toggled together, one gone and the other shown, so a recycled
     * view never shows both.
     */
    protected void bindItem(@NotNull BaseViewHolder helper, @NotNull GMHotPlate item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (this.loading) {
            helper.setGone(R.id.cl_loading, true);
            helper.setGone(R.id.cl_content, false);
        } else {
            helper.setGone(R.id.cl_loading, false);
            helper.setGone(R.id.cl_content, true);
            Context context = helper.itemView.getContext();
            // The listener is reattached on every content bind so a recycled view reports the item
            // it currently shows. The position comes from getLayoutPosition at click time, not at
            // bind time.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    GMHotPlateAdapter.this.getClickListener().invoke(item, helper.getLayoutPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
            // An empty name is shown as "--" instead of a blank cell.
            helper.setText(R.id.tv_plate_name, item.getName().length() > 0 ? item.getName() : "--");
            helper.setText(R.id.tv_plate_profit, QuoteFormatter.INSTANCE.formatPercent(item.getFormatProfit()));
            helper.setText(R.id.tv_top_name, item.getMaxUp().getMaxUpInstruName());
            helper.setText(R.id.tv_top_price, QuoteFormatter.INSTANCE.formatPriceByExchange(item.getExchange(), item.getMaxUp().getMaxUpLastPrice()));
            helper.setText(R.id.tv_top_profit, QuoteFormatter.INSTANCE.formatPercent(item.getMaxUp().getFormatProfit()));
            // Kotlin's not-null check on the view's context runs before the context is used to
            // pick colors.
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            helper.setTextColor(R.id.tv_plate_profit, QuoteFormatter.INSTANCE.getChangeColor(context, item.getProfit()));
            // The top instrument's price and change share one color, taken from its maxUp value,
            // while the plate's own change is colored from its profit.
            int topColor = QuoteFormatter.INSTANCE.getChangeColor(context, item.getMaxUp().getMaxUp());
            helper.setTextColor(R.id.tv_top_price, topColor);
            helper.setTextColor(R.id.tv_top_profit, topColor);
        }

    }

    /**
     * The flag is set before the data is replaced, so the rebind that the new data triggers
     * already uses it. For example, passing placeholder items with true makes every row a loading
     * row.
     */
    public final void setListData(@Nullable List<GMHotPlate> list, boolean loading) {
        this.loading = loading;
        super.setNewData(list);
    }

    @Override
    public void convert(BaseViewHolder helper, GMHotPlate item) {
        // The library's per-row callback; all binding logic lives in bindItem.
        bindItem(helper, item);
    }

    public void setNewData(@Nullable List data) {
        // Data that comes through the library's usual entry point is always treated as real
        // content.
        this.loading = false;
        super.setNewData(data);
    }
}
