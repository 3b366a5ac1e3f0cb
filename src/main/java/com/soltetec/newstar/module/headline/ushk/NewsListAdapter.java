/*
 * Base RecyclerView adapter that holds news items and adds one footer row after them when the list
 * is non-empty. Subclasses create and bind the news rows. The footer can show a "see more" link
 * that calls the registered callback. Data changes go through setNews or addNews, and both refresh
 * the whole list.
 */
package com.soltetec.newstar.module.headline.ushk;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.StockNews;

import java.util.ArrayList;
import java.util.List;

public abstract class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer rows use -1. News rows use newsViewType, which this class never assigns, so it stays
     * 0 and subclasses receive 0 in createNewsViewHolder.
     */
    private final int footerViewType = -1;
    private boolean showFooter;

    /**
     * Owned by the adapter. getNewsList returns this live list, so subclasses read the same items
     * that positions refer to.
     */
    private final ArrayList<StockNews> newsList = new ArrayList<>();

    private int newsViewType;

    private NewsListCallback newsListCallback;

    public static abstract class NewsViewHolder extends RecyclerView.ViewHolder {
        public NewsViewHolder(View view) {
            super(view);
        }
    }

    public interface NewsListCallback {
        void onSeeMoreClick();

        void onNewsClick(StockNews stockNews, String newsType);
    }

    public abstract void bindNewsViewHolder(NewsViewHolder newsViewHolder, int position);

    public abstract RecyclerView.ViewHolder createNewsViewHolder(ViewGroup viewGroup, int viewType);

    /**
     * Out-of-range positions, including the footer position, give null instead of throwing.
     */
    public final StockNews getNews(int position) {
        if (position < 0 || position >= this.newsList.size()) {
            return null;
        }
        return this.newsList.get(position);
    }

    public final NewsListCallback getNewsListCallback() {
        return this.newsListCallback;
    }

    public final ArrayList<StockNews> getNewsList() {
        return this.newsList;
    }

    public final void setNewsListCallback(NewsListCallback callback) {
        this.newsListCallback = callback;
    }

    /**
     * Clears and then appends, so the list is replaced with a single full refresh.
     */
    public final void setNews(List<? extends StockNews> list) {
        this.newsList.clear();
        addNews(list);
    }

    public final void setShowFooter(boolean z) {
        this.showFooter = z;
    }

    /**
     * Appends and then refreshes every row, not only the new ones. A null list makes
     * ArrayList.addAll throw.
     */
    public final void addNews(List<? extends StockNews> list) {
        this.newsList.addAll(list);
        notifyDataSetChanged();
    }

    public final void notifyNewsChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 20 news give 21 rows, with positions 0 to 19 for news and 20 for the footer. An
        // empty list gives 0 rows, so no footer shows on its own.
        return this.newsList.size() > 0 ? this.newsList.size() + 1 : this.newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // the extra last position is the footer
        return (this.newsList.size() <= 0 || position != this.newsList.size()) ? this.newsViewType : this.footerViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer is bound only while showFooter is true. Otherwise its views keep whatever
        // state they had when inflated or last bound.
        if ((viewHolder instanceof FooterViewHolder) && this.showFooter) {
            // "See more" appears only when exactly 20 news are loaded; any other count makes it
            // INVISIBLE, which keeps its space.
            if (this.newsList.size() == 20) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                TextView seeMoreView = footerViewHolder.getSeeMoreView();
                if (seeMoreView != null) {
                    seeMoreView.setVisibility(View.VISIBLE);
                }
                TextView seeMoreView2 = footerViewHolder.getSeeMoreView();
                if (seeMoreView2 != null) {
                    // Each bind sets a new listener in place of the old one; the callback is read
                    // at click time, so a later setNewsListCallback still applies.
                    seeMoreView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public final void onClick(View view) {
                            NewsListCallback callback = NewsListAdapter.this.getNewsListCallback();
                            if (callback != null) {
                                callback.onSeeMoreClick();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
            } else {
                TextView seeMoreView = ((FooterViewHolder) viewHolder).getSeeMoreView();
                if (seeMoreView != null) {
                    seeMoreView.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Footer holders fail this check, so only news rows reach the subclass binding.
        if (viewHolder instanceof NewsViewHolder) {
            bindNewsViewHolder((NewsViewHolder) viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The footer type inflates the shared footer layout; every other view type is passed to
        // the subclass.
        if (viewType == this.footerViewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_common_footer, viewGroup, false);
            return new FooterViewHolder(itemView);
        }
        return createNewsViewHolder(viewGroup, viewType);
    }

    public static final class FooterViewHolder extends RecyclerView.ViewHolder {

        private final TextView seeMoreView;

        private final ImageView refreshView;

        public FooterViewHolder(View view) {
            super(view);
            this.seeMoreView = (TextView) view.findViewById(R.id.tv_see_more);
            this.refreshView = (ImageView) view.findViewById(R.id.iv_refresh_foot);
        }

        public final TextView getSeeMoreView() {
            return this.seeMoreView;
        }
    }
}
