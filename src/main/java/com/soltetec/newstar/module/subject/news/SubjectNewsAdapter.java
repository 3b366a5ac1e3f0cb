/*
 * Shows a list of StockNews items in a RecyclerView, followed by one footer row whenever the list
 * is not empty. setNews and addNews fill the list and trigger a full rebind. onCreateViewHolder
 * picks the footer or news layout from getItemViewType, and onBindViewHolder fills only news rows
 * through NewsViewHolder's bind methods, which look up child views through a per-holder cache. A
 * tap on the title goes to the title listener, and a tap on the stock name or code goes to the
 * stock listener; both are looked up at click time.
 */
package com.soltetec.newstar.module.subject.news;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.android.extensions.LayoutContainer;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.skin.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Function: 专题咨询适配器
 */
public final class SubjectNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Function1<? super StockNews, Unit> titleClickListener;
    private Function1<? super StockNews, Unit> stockClickListener;

    public @NotNull ArrayList<StockNews> getNewsList() {
        return newsList;
    }

    /**
     * An out-of-range index, such as the footer position, returns null instead of throwing.
     */
    public @Nullable StockNews getNews(int index) {
        if (index >= 0 && index < newsList.size()) {
            return newsList.get(index);
        }
        return null;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @NotNull
    private ArrayList<StockNews> newsList = new ArrayList<StockNews>();

    /**
     * Clearing first and then delegating to addNews means a replace fires only one
     * notifyDataSetChanged.
     */
    public final void setNews(@NotNull ArrayList<StockNews> news) {
        this.newsList.clear();
        addNews(news);
    }

    public final void addNews(@NotNull ArrayList<StockNews> news) {
        this.newsList.addAll(news);
        notifyDataSetChanged();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void setTitleClickListener(@Nullable Function1<? super StockNews, Unit> listener) {
        titleClickListener = listener;
    }

    public final void setStockClickListener(@Nullable Function1<? super StockNews, Unit> listener) {
        stockClickListener = listener;
    }

    @Override
    public int getItemCount() {
       // One extra row is added for the footer only when there are items. For example, 3 news
       // items give 4 rows (0 to 2 are news, 3 is the footer), while an empty list gives 0 rows
       // and no footer.
       return this.newsList.size() > 0 ? this.newsList.size() + 1 : this.newsList.size();
    }

    @Nullable
    public Function1<StockNews, Unit> getTitleClickListener() {
        // The listeners are stored with a wildcard type, and this cast narrows them back to the
        // exact StockNews function type.
        return (Function1<StockNews, Unit>) titleClickListener;
    }

    @Nullable
    public Function1<StockNews, Unit> getStockClickListener() {
        return (Function1<StockNews, Unit>) stockClickListener;
    }

    /**
     * Footer rows use -1. normalViewType is never assigned in this class, so news rows use its
     * default of 0.
     */
    private final int footerViewType = -1;
    private int normalViewType;
    private boolean hasMore;

    @Override
    public int getItemViewType(int position) {
        // With 3 news items, only position 3 equals the size and gets the footer type; an empty
        // list never produces the footer type.
        return  this.newsList.size() > 0 && position == this.newsList.size() ? footerViewType : normalViewType;
    }

    @Override
    public void onBindViewHolder(@NotNull final RecyclerView.ViewHolder holder, final int position) {
        // Footer holders are BaseViewHolder2, so they skip this branch and are not bound.
        if (holder instanceof NewsViewHolder) {
            final StockNews newsItem = getNews(position);
            if (newsItem == null) { return; }

            NewsViewHolder viewHolder = (NewsViewHolder) holder;

            viewHolder.bindMarketIcon(newsItem);

            viewHolder.bindText(newsItem);

            // This call must follow bindText, because bindText makes the name view visible and
            // this step may hide it again.
            viewHolder.bindStockVisibility(newsItem);

            ((TextView) viewHolder.getContainerView().findViewById(R.id.tv_title)).setOnClickListener(new View.OnClickListener() {

                // The listener is fetched on each click, so a listener set after binding still
                // takes effect. The click is then reported to the SensorsData auto-track helper.
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Function1<StockNews, Unit> listener = SubjectNewsAdapter.this.getTitleClickListener();
                    if (listener != null) { listener.invoke(newsItem); }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            ((TextView) viewHolder.getContainerView().findViewById(R.id.tv_name)).setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Taps on the name and on the code share the stock listener, and both receive
                    // the item captured for this position.
                    Function1<StockNews, Unit> listener = getStockClickListener();
                    if (listener != null) { listener.invoke(newsItem); }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            ((TextView) viewHolder.getContainerView().findViewById(R.id.tv_code)).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Function1<StockNews, Unit> listener = getStockClickListener();
                    if (listener != null) { listener.invoke(newsItem); }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Holders are recycled, so the divider has to be made visible again for rows that are
            // not last. Only the last news item hides it, using INVISIBLE.
            if (position == this.newsList.size() - 1) {
                View lastView = viewHolder.getContainerView().findViewById(R.id.v_bottom_cut_line);
                if (lastView != null) { lastView.setVisibility(View.INVISIBLE); }
            } else {
                View lastView = viewHolder.getContainerView().findViewById(R.id.v_bottom_cut_line);
                if (lastView != null) { lastView.setVisibility(View.VISIBLE); }
            }
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The footer type inflates the shared home footer layout; every other type gets a news
        // row.
        if (viewType == footerViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_common_footer, parent, false);
            return new BaseViewHolder2(parent.getContext(), view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_news_list_item, parent, false);
            return new NewsViewHolder(view);
        }
    }

    /**
     * Holds one news row and caches child-view lookups by id, so repeated binds avoid
     * findViewById.
     */
    public static final class NewsViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {

        private HashMap viewCache;

        @NotNull
        private View containerView;

        @Override
        @NotNull
        public View getContainerView() {
            return containerView;
        }

        public View findCachedView(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            // The map is created on first use. An id that findViewById cannot resolve is stored as
            // null, so that lookup repeats on every call.
            View view = (View) this.viewCache.get(id);
            if (view == null) {
                View containerView = this.getContainerView();
                if (containerView == null) {
                    return null;
                }
                view = containerView.findViewById(id);
                this.viewCache.put(id, view);
            }
            return view;
        }

        public void bindMarketIcon(@NotNull StockNews newsItem) {
            // Items without a related stock have no market tag
            ((ImageView)findCachedView(R.id.iv_tag)).setImageDrawable(null);
            // Clearing the image before this return matters because the holder may be recycled
            // from an item that had a tag.
            if (newsItem.attribute == null) {
                return;
            }
            // US and HK markets are recognised through StockUtils, while SH and SZ are matched
            // case-insensitively. Any other market leaves the tag cleared.
            Boolean isUS = StockUtils.isUsExchange(newsItem.attribute.stockMarket);
            if (isUS) {
                ((ImageView)findCachedView(R.id.iv_tag)).setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_us_big));
            } else {
                Boolean isHK = StockUtils.isHkExchange(newsItem.attribute.stockMarket);
                if (isHK) {
                    ((ImageView)findCachedView(R.id.iv_tag)).setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_hk_big));
                } else if (StringsKt.equals("SH", newsItem.attribute.stockMarket, true)) {

                    ((ImageView)findCachedView(R.id.iv_tag)).setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sh_big));
                } else if (StringsKt.equals("SZ", newsItem.attribute.stockMarket, true)) {

                    ((ImageView)findCachedView(R.id.iv_tag)).setImageDrawable(SkinManager.getInstance().getMipmap(R.mipmap.ggt_item_label_sz_big));
                }
            }
        }

        public void bindText(@NotNull StockNews newsItem) {
            TextView tv_title = (TextView) findCachedView(R.id.tv_title);
            tv_title.setText(newsItem.title);

            TextView tv_date = (TextView) findCachedView(R.id.tv_date);
            tv_date.setText(DateUtil.formatCompactDate(newsItem.showTime));

            // When there is no attribute or no stock code, the name and code views are removed
            // with GONE rather than just emptied. Otherwise they are made visible again for
            // recycled holders.
            if (newsItem.attribute == null || TextUtils.isEmpty(newsItem.attribute.stockCode)) {
                TextView tv_name = (TextView) findCachedView(R.id.tv_name);
                tv_name.setVisibility(View.GONE);

                TextView tv_code = (TextView) findCachedView(R.id.tv_code);
                tv_code.setVisibility(View.GONE);
            } else {
                TextView tv_name = (TextView) findCachedView(R.id.tv_name);
                tv_name.setVisibility(View.VISIBLE);

                TextView tv_code = (TextView) findCachedView(R.id.tv_code);
                tv_code.setVisibility(View.VISIBLE);

                tv_name.setText(newsItem.attribute != null ? newsItem.attribute.stockName : null);

                tv_code.setText(newsItem.attribute != null ? newsItem.attribute.stockCode : null);
            }
        }

        public void bindStockVisibility(@NotNull StockNews newsItem) {
            // Only rows that show a stock code are adjusted here. An empty stock name is set to
            // INVISIBLE, which, unlike GONE, keeps the name's space in the layout.
            if (newsItem.attribute == null || TextUtils.isEmpty(newsItem.attribute.stockCode)) { return; }
            TextView tv_name = (TextView) findCachedView(R.id.tv_name);
            tv_name.setVisibility(TextUtils.isEmpty(newsItem.attribute != null ? newsItem.attribute.stockName : null) ? View.INVISIBLE : View.VISIBLE);
        }

        public NewsViewHolder(@NotNull View containerView) {
            super(containerView);
            this.containerView = containerView;

        }
    }
}
