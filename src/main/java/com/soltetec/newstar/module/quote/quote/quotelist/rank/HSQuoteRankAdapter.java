/*
 * Binds hot-rank quote rows for a list. Each row shows an exchange tag, name, code and price
 * figures, plus a block of columns that scrolls sideways. convert fills one row, wires the row and
 * its other-container to the shared click callback, then hands the row's scroll view to
 * bindScrollView. Every registered scroll view shares one horizontal offset held in
 * scrollPosition: scrolling any row stores that offset, publishes it to the ScrollViewManager
 * singleton and moves every registered row to match, and newly bound rows are moved to it after
 * layout. setClickListener must be called before any row is tapped.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.ViewUtils;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.module.quote.quote.quotelist.widget.NewHorizontalScrollView;
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ScrollViewManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.HSHotRankQuote;

import java.util.HashSet;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class HSQuoteRankAdapter extends BaseQuickAdapter<HSHotRankQuote, BaseViewHolder> {

    /**
     * Invoked with the bound quote on a tap. It stays null until setClickListener runs, so a tap
     * before then makes getClickListener throw.
     */
    @NotNull
    public Function1<? super HSHotRankQuote, Unit> clickListener;

    /**
     * Last horizontal offset reported by any row. It starts at 0, so rows sit at their left edge
     * until the user scrolls one.
     */
    private int scrollPosition;
    /**
     * Every scroll view passed to bindScrollView. Because it is a set, a recycled view that is
     * bound again is kept once.
     */
    private final HashSet<NewHorizontalScrollView> scrollViews;

    /**
     * Re-publishes the stored offset to the ScrollViewManager singleton. No row is moved here.
     */
    public final void syncScrollPosition() {
        ScrollViewManager manager = ScrollViewManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(manager, "ScrollViewManager.getInstance()");
        manager.setScrollPosition(this.scrollPosition);
    }

    public HSQuoteRankAdapter() {
        // The item_quote_rank_hs layout supplies each row's views.
        super(R.layout.item_quote_rank_hs);
        this.scrollViews = new HashSet<>();
    }

    @NotNull
    public final Function1<HSHotRankQuote, Unit> getClickListener() {
        Function1<? super HSHotRankQuote, Unit> listener = this.clickListener;
        if (listener == null) {
            // Throws an UninitializedPropertyAccessException while the listener is unset, rather
            // than returning null.
            Intrinsics.throwUninitializedPropertyAccessException("clickListener");
        }
        return (Function1<HSHotRankQuote, Unit>) listener;
    }

    public final void setClickListener(@NotNull Function1<? super HSHotRankQuote, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.clickListener = listener;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull final HSHotRankQuote hSHotRankQuote) {
        double parseDouble;
        String str;
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "helper");
        Intrinsics.checkParameterIsNotNull(hSHotRankQuote, "item");
        View view = baseViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "helper.itemView");
        Context context = view.getContext();
        // Both listeners call the same callback with this item, so a tap on the row and a tap on
        // ll_other_container have the same effect. The tracking call runs after the callback.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                HSQuoteRankAdapter.this.getClickListener().invoke(hSHotRankQuote);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ((LinearLayout) baseViewHolder.getView(R.id.ll_other_container)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                HSQuoteRankAdapter.this.getClickListener().invoke(hSHotRankQuote);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        baseViewHolder.setImageResource(com.soltetec.plutostars.R.id.iv_tag, QuoteFormatter.instance.getExchangeLabelRes(hSHotRankQuote.getExchange()));
        baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_name, hSHotRankQuote.getName());
        baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_code, hSHotRankQuote.getCode());
        // The quote's numbers arrive as strings. A null field throws a NullPointerException and a
        // non-numeric one throws a NumberFormatException, failing the whole bind.
        double parseDouble2 = Double.parseDouble(hSHotRankQuote.getPrice());
        // priceLimit is used as the change percent for tv_percent and for the colour chosen
        // further down.
        double parseDouble3 = Double.parseDouble(hSHotRankQuote.getPriceLimit());
        double parseDouble4 = Double.parseDouble(hSHotRankQuote.getChangeAmount());
        if (parseDouble2 == 0.0d) {
            // No trade price yet: show the previous close and blank out the rest
            parseDouble = Double.parseDouble(hSHotRankQuote.getPrevClose());
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_percent, "--");
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_change, "--");
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_open, "--");
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_high, "--");
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_low, "--");
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_total_volume, "--");
            // str holds the turnover text so tv_total_amount is set once, after either branch.
            str = "--";
        } else {
            parseDouble = parseDouble2;
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_percent, QuoteFormatter.instance.formatPercent(parseDouble3));
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_change, QuoteFormatter.instance.formatQuantity(hSHotRankQuote.getExchange(), parseDouble4));
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_open, QuoteFormatter.instance.formatPriceByExchange(hSHotRankQuote.getExchange(), Double.parseDouble(hSHotRankQuote.getOpen())));
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_high, QuoteFormatter.instance.formatPriceByExchange(hSHotRankQuote.getExchange(), Double.parseDouble(hSHotRankQuote.getHighest())));
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_low, QuoteFormatter.instance.formatPriceByExchange(hSHotRankQuote.getExchange(), Double.parseDouble(hSHotRankQuote.getLowest())));
            // Volume is formatted with zero digits after the point.
            baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_total_volume, ViewUtils.formatAmountWithDigits(hSHotRankQuote.getFormatVolume(), 0));
            str = ViewUtils.formatAmount(Double.parseDouble(hSHotRankQuote.getAmount()));
        }
        baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_total_amount, str);
        // parseDouble is either the live price or, when there is no trade, the previous close
        // chosen above.
        baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_price, QuoteFormatter.instance.formatPriceByExchange(hSHotRankQuote.getExchange(), parseDouble));
        baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_prev_close, QuoteFormatter.instance.formatPriceByExchange(hSHotRankQuote.getExchange(), Double.parseDouble(hSHotRankQuote.getPrevClose())));
        QuoteFormatter quoteFormatter = QuoteFormatter.instance;
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The colour comes from the change percent and is applied only to the percent and change
        // cells. Other cells keep their layout colours.
        int changeColor = quoteFormatter.getChangeColor(context, Double.parseDouble(hSHotRankQuote.getPriceLimit()));
        baseViewHolder.setTextColor(com.soltetec.plutostars.R.id.tv_percent, changeColor);
        baseViewHolder.setTextColor(com.soltetec.plutostars.R.id.tv_change, changeColor);
        View scrollView = baseViewHolder.getView(com.soltetec.plutostars.R.id.scroll_view);
        Intrinsics.checkExpressionValueIsNotNull(scrollView, "helper.getView(R.id.scroll_view)");
        // The row's scroll view joins the shared offset and is moved to the current position.
        bindScrollView((NewHorizontalScrollView) scrollView);
    }

    /**
     * Aligns one row with the shared offset and subscribes it so its own scrolling drives all
     * rows. convert calls it on every bind.
     */
    public final void bindScrollView(@NotNull final NewHorizontalScrollView newHorizontalScrollView) {
        Intrinsics.checkParameterIsNotNull(newHorizontalScrollView, "scrollView");
        if (newHorizontalScrollView.getScrollX() != this.scrollPosition) {
            // post delays scrollTo until after the pending layout, when the content width is
            // known. The Runnable reads scrollPosition when it runs, so it applies the latest
            // offset.
            newHorizontalScrollView.post(new Runnable() {
                @Override
                public final void run() {
                    newHorizontalScrollView.scrollTo(HSQuoteRankAdapter.this.scrollPosition, 0);
                }
            });
        }
        // Keeps every row's horizontal scroll position in sync
        newHorizontalScrollView.setScrollListener(new NewHorizontalScrollView.ScrollListener() {
            @Override
            public final void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The order is store, then publish to the manager, then move every row.
                // syncScrollPosition and later binds rely on the stored value.
                HSQuoteRankAdapter.this.scrollPosition = scrollX;
                ScrollViewManager manager = ScrollViewManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(manager, "ScrollViewManager.getInstance()");
                manager.setScrollPosition(HSQuoteRankAdapter.this.scrollPosition);
                HSQuoteRankAdapter.this.scrollAll(scrollX, 0);
            }
        });
        this.scrollViews.add(newHorizontalScrollView);
    }

    /**
     * This also scrolls the row that triggered it. That row is already at offset x, so for it the
     * call changes nothing.
     */
    private void scrollAll(int x, int y) {
        // This also moves rows in the set that are off screen.
        Iterator<NewHorizontalScrollView> it = this.scrollViews.iterator();
        while (it.hasNext()) {
            ((NewHorizontalScrollView) it.next()).scrollTo(x, y);
        }
    }
}
