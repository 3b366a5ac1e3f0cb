/*
 * Feeds a RecyclerView with BKFinance rows plus one trailing footer row, and keeps the horizontal
 * scroll area of every bound row at the same offset. setNews clears and refills the list, and
 * appendNews adds pages; both redraw the whole data set. Each bound row registers its
 * NewHorizontalScrollView in a shared set. When any of those views scrolls, its offset is stored
 * in scrollX, passed to the ScrollViewManager singleton and applied to every registered view. Taps
 * on a row's two clickable areas reach the FundFlowListener with the bound position.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soltetec.newstar.module.quote.quote.quotelist.widget.NewHorizontalScrollView;
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ScrollViewManager;
import com.soltetec.newstar.support.util.NumberFormatUtil;
import com.soltetec.newstar.support.util.StockPercentKt;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.soltetec.plutostars.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.BKFinance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

import me.grantland.widget.AutofitTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Positions 0 to size-1 are data rows, and position size is the footer, which exists only while
 * the list is non-empty.
 */
public final class FundFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * viewtype
     */
    private int itemType;

    /**
     * 底部view
     */
    private final int footerViewType = -1;

    /**
     * 资讯
     */
    @NotNull
    private ArrayList<BKFinance> newsList = new ArrayList<>();

    /**
     * 滑动监听，重要参数，值是scrollView.getScrollX()
     */
    private int scrollX;

    /**
     * 控件齐滑动监听
     */
    private final HashSet<NewHorizontalScrollView> scrollViews = new HashSet<>();

    /**
     * 监听器
     */
    private FundFlowListener listener;

    /**
     * Writes the adapter's last recorded offset back into the ScrollViewManager singleton; the
     * offset is 0 until some row has scrolled.
     */
    public final void restoreScrollPosition() {
        ScrollViewManager scrollViewManager = ScrollViewManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(scrollViewManager, "ScrollViewManager.getInstance()");
        scrollViewManager.setScrollX(scrollX);
    }

    /**
     * Replaces any earlier listener, so only one listener receives clicks.
     */
    public final void setFundFlowListener(@NotNull FundFlowListener baseFundFlowListener) {
        Intrinsics.checkParameterIsNotNull(baseFundFlowListener, "baseFundFlowListener");
        listener = baseFundFlowListener;
    }

    /**
     * Applies one offset to every view ever bound, including the view whose scroll triggered the
     * call; views are added to the set but nothing here removes them.
     */
    private final void scrollAllTo(int x, int y) {
        Iterator iterator = scrollViews.iterator();

        while (iterator.hasNext()) {
            NewHorizontalScrollView scrollView = (NewHorizontalScrollView) iterator.next();
            scrollView.scrollTo(x, y);
        }

    }

    /**
     * Brings a newly bound row's scroll view to the shared offset and joins it to the group. For
     * example, if scrollX is 240 and a recycled view sits at 0, a scrollTo(240, 0) is posted to
     * the view's queue so it runs after the current bind pass.
     */
    public final void bindScrollView(@NotNull NewHorizontalScrollView scrollView) {
        Intrinsics.checkParameterIsNotNull(scrollView, "scrollView");
        // Skips the post when the view already sits at the offset, as a fresh row does while
        // scrollX is still 0.
        if (scrollView.getScrollX() != scrollX) {
            scrollView.post(new Runnable() {
                @Override
                public final void run() {
                    scrollView.scrollTo(scrollX, 0);
                }
            });
        }

        // Whichever row the user scrolls becomes the source: its offset l is recorded, shared and
        // copied to all rows, and the vertical offset is always forced to 0.
        scrollView.setScrollListener(new NewHorizontalScrollView.ScrollListener() {
            @Override
            public final void onScrolled(int l, int t, int oldl, int oldt) {
                //Change the value of the scrollX.
                scrollX = l;
                //Synchronize position.
                ScrollViewManager scrollViewManager = ScrollViewManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(scrollViewManager, "ScrollViewManager.getInstance()");
                scrollViewManager.setScrollX(scrollX);
                //Scroll all ScrollView
                scrollAllTo(l, 0);
            }
        });
        scrollViews.add(scrollView);
    }

    /**
     * Clicks that arrive before setFundFlowListener is called are dropped.
     */
    private final void notifyItemClick(int position) {
        if (listener != null) {
            FundFlowListener now = listener;
            if (now == null) {
                Intrinsics.throwNpe();
            }

            now.onItemClick(position);
        }

    }


    /**
     * Adds a page after the current items and redraws the whole list, which also moves the footer
     * to the new end; an empty page still causes a redraw.
     */
    public final void appendNews(@NotNull List<BKFinance> news) {
        Intrinsics.checkParameterIsNotNull(news, "news");
        this.newsList.addAll((Collection) news);
        this.notifyDataSetChanged();
    }


    public final void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Clearing first and then reusing appendNews means an empty list leaves zero items and no
     * footer.
     */
    public final void setNews(@NotNull List<BKFinance> news) {
        Intrinsics.checkParameterIsNotNull(news, "news");
        this.newsList.clear();
        this.appendNews(news);
    }

    /**
     * Returns null for any position outside the data, including the footer position size and
     * negative values such as RecyclerView.NO_POSITION (-1).
     */
    @Nullable
    public final BKFinance getItem(int position) {
        boolean inRange;
        if (position >= 0 && position < this.newsList.size()) {
            inRange = true;
        } else {
            inRange = false;
        }

        return inRange ? this.newsList.get(position) : null;
    }

    /**
     * Adds one slot for the footer only when there is data: 10 items give a count of 11, while
     * zero items give 0, so an empty list shows no footer.
     */
    public int getItemCount() {
        return this.newsList.size() > 0 ? this.newsList.size() + 1 : this.newsList.size();
    }

    /**
     * The position equal to size is the footer type -1; every other position uses itemType, which
     * nothing here assigns, so it stays 0.
     */
    public int getItemViewType(int position) {
        return this.newsList.size() > 0 && position == this.newsList.size() ? this.footerViewType : this.itemType;
    }

    /**
     * Footer holders are not FundFlowViewHolder instances and get no binding here.
     */
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (holder instanceof FundFlowViewHolder) {
            // The scroll view joins the shared group before the data check, so even a row with no
            // item still scrolls with the others.
            View scrollView = holder.itemView.findViewById(R.id.scroll_view);
            Intrinsics.checkExpressionValueIsNotNull(scrollView, "holder.itemView.findViewById(R.id.scroll_view)");
            bindScrollView((NewHorizontalScrollView) scrollView);
            BKFinance finance = this.getItem(position);
            // The item is null only for an out-of-range position; the row then keeps whatever its
            // recycled views last showed.
            if (finance != null) {
                ((FundFlowViewHolder) holder).bind(finance);
                ((RelativeLayout) ((LayoutContainer) holder).getContainerView().findViewById(com.soltetec.newstar.R.id.rl_fund_flow_item))
                        .setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            public final void onClick(View it) {
                                // Both clickable areas report the same position, captured at bind
                                // time, so the value stays as bound until the row is rebound.
                                FundFlowAdapter.this.notifyItemClick(position);
                                // Reports the click to the Sensors Data analytics SDK after the
                                // listener has run.
                                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                            }
                        });
                ((LinearLayout) ((LayoutContainer) holder).getContainerView().findViewById(com.soltetec.newstar.R.id.ll_fund_flow))
                        .setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            public final void onClick(View it) {
                                FundFlowAdapter.this.notifyItemClick(position);
                                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                            }
                        });
            }
        }

    }

    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Footer rows use the shared footer layout in a BaseViewHolder2, and all other types get a
        // fund flow row.
        if (viewType == this.footerViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.soltetec.newstar.R.layout.home_common_footer, parent, false);
            Context context = parent.getContext();

            return new BaseViewHolder2(context, view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.soltetec.newstar.R.layout.item_fund_flow, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflate");
            return new FundFlowAdapter.FundFlowViewHolder(view);
        }
    }


    /**
     * Row holder that finds each text view once per id through findCachedView and fills the views
     * from one BKFinance.
     */
    public static final class FundFlowViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {

        /**
         * Per-holder map from view id to the found view, created on first lookup.
         */
        private HashMap viewCache;

        @NotNull
        private View itemContainer;

        @Override
        @NotNull
        public View getContainerView() {
            return this.itemContainer;
        }

        /**
         * Creates the cache lazily, then finds the view by id under the container and remembers
         * it. An id that is not found is stored as null, and because a null entry counts as a
         * miss, it is searched again on the next call.
         */
        public View findCachedView(int resId) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View) this.viewCache.get(resId);
            if (view == null) {
                View containerView = this.getContainerView();
                if (containerView == null) {
                    return null;
                }

                view = containerView.findViewById(resId);
                this.viewCache.put(resId, view);
            }

            return view;
        }


        /**
         * Sets the name and code as given and formats the four money amounts and the plate rate
         * with NumberFormatUtil.formatSignedCompact. It then colors each figure from its value
         * through StockPercentKt.
         */
        public final void bind(@NotNull BKFinance newsItem) {
            Intrinsics.checkParameterIsNotNull(newsItem, "newsItem");
            //资金流向
            AutofitTextView stockNameTv = (AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_name_tv);
            Intrinsics.checkExpressionValueIsNotNull(stockNameTv, "stock_name_tv");
            stockNameTv.setText(newsItem.getSecurityName());
            AutofitTextView stockCodeTv = (AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_code_tv);
            Intrinsics.checkExpressionValueIsNotNull(stockCodeTv, "stock_code_tv");
            stockCodeTv.setText(newsItem.getSecurityCode());
            AutofitTextView stockMainInflowTv = (AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_main_inflow_tv);
            Intrinsics.checkExpressionValueIsNotNull(stockMainInflowTv, "stock_main_inflow_tv");
            stockMainInflowTv.setText(NumberFormatUtil.formatSignedCompact(newsItem.getMainIn()));
            // Outflow is colored with getPercentTextColorPlain, while the other figures use
            // getPercentColor.
            AutofitTextView stockMainOutflowTv = (AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_main_outflow_tv);
            Intrinsics.checkExpressionValueIsNotNull(stockMainOutflowTv, "stock_main_outflow_tv");
            stockMainOutflowTv.setText(NumberFormatUtil.formatSignedCompact(newsItem.getMainOut()));
            AutofitTextView stockMainNetInflowTv = (AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_main_net_inflow_tv);
            Intrinsics.checkExpressionValueIsNotNull(stockMainNetInflowTv, "stock_main_net_inflow_tv");
            stockMainNetInflowTv.setText(NumberFormatUtil.formatSignedCompact(newsItem.getNetMainIn()));
            AutofitTextView stockLargeSingleNetTv = (AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_large_single_net_tv);
            Intrinsics.checkExpressionValueIsNotNull(stockLargeSingleNetTv, "stock_large_single_net_tv");
            stockLargeSingleNetTv.setText(NumberFormatUtil.formatSignedCompact(newsItem.getNetMaxOrd()));
            AutofitTextView stockUpDownPercentageTv = (AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_up_down_percentage_tv);
            Intrinsics.checkExpressionValueIsNotNull(stockUpDownPercentageTv, "stock_up_down_percentage_tv");
            // Only the text is scaled by 100: a rate of 0.0235 is shown as
            // formatSignedCompact(2.35) followed by %, while its color is computed from the
            // unscaled 0.0235.
            stockUpDownPercentageTv.setText((NumberFormatUtil.formatSignedCompact(newsItem.getPlateRate() * 100f)
                    + "%"));
            //主力流入
            ((AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_main_inflow_tv))
                    .setTextColor(StockPercentKt.getPercentColor(newsItem.getMainIn()));
            //主力流出
            ((AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_main_outflow_tv))
                    .setTextColor(StockPercentKt.getPercentTextColorPlain(newsItem.getMainOut()));
            //主力净流入
            ((AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_main_net_inflow_tv))
                    .setTextColor(StockPercentKt.getPercentColor(newsItem.getNetMainIn()));
            //大单净额
            ((AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_large_single_net_tv))
                    .setTextColor(StockPercentKt.getPercentColor(newsItem.getNetMaxOrd()));
            //百分比
            ((AutofitTextView) this.findCachedView(com.soltetec.newstar.R.id.stock_up_down_percentage_tv))
                    .setTextColor(StockPercentKt.getPercentColor(newsItem.getPlateRate()));
        }

        /**
         * Keeps the inflated row as the container that findCachedView searches.
         */
        public FundFlowViewHolder(@NotNull View containerView) {
            super(containerView);
            Intrinsics.checkParameterIsNotNull(containerView, "containerView");
            this.itemContainer = containerView;
        }
    }

    /**
     * Receives the bound position of a tapped data row.
     */
    public interface FundFlowListener {
        void onItemClick(int index);

    }

}
