/*
 * Feeds a RecyclerView with real-time news rows plus an optional trailing footer row, and supplies
 * sticky day headers for them. Rows are grouped by the calendar day of each item's creation time:
 * getHeaderId returns a yyyyMMdd number, and neighbouring rows with the same number share one
 * header labelled by bindHeadViewHolder. The news list is owned here and changed only through
 * setNews, prependNews and appendNews, each ending in one full redraw. Each news row shows its
 * text, time, share icon and a two-column grid of its sz, sh or hk stocks, with taps passed to the
 * RealTimeItemListener.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.data.Stock;
import com.lorneza.trade.d.DateUtils2;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.realtime.RealTimeStockAdapter;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.widget.PatternTextView;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.sina.ggt.httpprovider.data.RealTimeStock;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class RealTimeDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps from rows: a stock in a row's grid, or a row's share icon.
     */
    public interface RealTimeItemListener {
        void onStockClick(Stock item);
        void onShareClick(RealTimeNews item);
    }

    private List<RealTimeNews> news = new ArrayList<>();
    /**
     * News rows use view type 0 and the footer -1; onCreateViewHolder treats any type other than 0
     * as the footer.
     */
    private int typeNormal = 0;
    private int typeFooter = -1;
    RealTimeItemListener listener;
    private boolean flag;
    private String tag;
    private String source;

    /**
     * Defaults to true, so a footer shows until setFooterEnabled(false); changing it does not
     * notify the list by itself.
     */
    private boolean footerEnabled = true;

    /**
     * A fresh two-column grid and a new RealTimeStockAdapter are built on every bind, so a
     * recycled row never keeps the previous item's stocks; stock taps are passed on only while a
     * listener is set.
     */
    private void bindStocks(RealTimeNormalViewHolder holder, List<RealTimeStock> stocks) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.rvStock.getContext(), 2);
        holder.rvStock.setLayoutManager(gridLayoutManager);
        RealTimeStockAdapter adapter = new RealTimeStockAdapter();
        adapter.updateStocks(stocks);
        adapter.setClickListener(new RealTimeStockAdapter.OnStockClickListener() {
            @Override
            public void onStockClick(Stock stock) {
                if (listener != null) {
                    listener.onStockClick(stock);
                }
            }
        });
        holder.rvStock.setAdapter(adapter);
    }

    private void onShareClick(RealTimeNews item, View view) {
        listener.onShareClick(item);
    }

    /**
     * Turns the creation time, in the default time zone, into an eight-digit yyyyMMdd number, so
     * items at 09:00 and 23:59 on one day share a key while one at 00:01 the next day gets a
     * larger key. The position must hold a news item; getHeaderId handles the footer before
     * calling this.
     */
    private long getDateKey(int position) {
        return Long.parseLong(new DateTime(new Date(getNews(position).getCreatedAt()).getTime()).toString("yyyyMMdd"));
    }

    /**
     * Falls back to the current time when the position holds no news item, so a header is still
     * labelled.
     */
    private DateTime getDateTime(int position) {
        RealTimeNews item = getNews(position);
        if (item == null) {
            return new DateTime();
        }
        return new DateTime(new Date(item.getCreatedAt()).getTime());
    }

    /**
     * Returns null instead of throwing for any index outside the list, including the footer
     * position.
     */
    private RealTimeNews getNews(int index) {
        if (index < 0 || index >= news.size()) {
            return null;
        }
        return news.get(index);
    }

    /**
     * Counts news items only, without the footer; RealTimeFragment uses it to enforce its 20-item
     * cap.
     */
    public int getNewsCount() {
        return news.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The footer gets -1, which never equals a yyyyMMdd key, so it never joins a day group.
        if (getItemViewType(position) == typeFooter) {
            return -1;
        }
        if (getItemCount() == 0) {
            return -1;
        }
        return getDateKey(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return RealTimeDataAdapter.this.createHeadViewHolder(parent);
    }

    public RealTimeHeadViewHolder createHeadViewHolder(ViewGroup parent) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_header, parent, false);
        return new RealTimeHeadViewHolder(item);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindHeadViewHolder((RealTimeHeadViewHolder) viewholder, position);
    }

    public void bindHeadViewHolder(RealTimeHeadViewHolder viewHolder, int position) {
        viewHolder.headDate.setText(DateUtil.formatDayLabel(getDateTime(position)));
    }

    public void setListener(RealTimeItemListener listener) {
        this.listener = listener;
    }


    /**
     * Copies the given items into this adapter's own list after clearing it, so the caller's list
     * can change later without affecting the rows; the only redraw comes from appendNews.
     */
    public void setNews(List<RealTimeNews> news) {
        this.news.clear();
        appendNews(news);
    }


    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    public void setSource (boolean flag, String tag, String source) {
        this.flag = flag;
        this.tag = tag;
        this.source = source;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Inserts the batch ahead of the current items in its own order, so the batch's first item
     * becomes row 0.
     */
    public void prependNews(List<RealTimeNews> news) {
        this.news.addAll(0, news);
        notifyDataSetChanged();
    }

    public void appendNews(List<RealTimeNews> news) {
        this.news.addAll(news);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the footer only when there is news and the footer is enabled.
        // An empty list shows zero rows and no footer.
        if (footerEnabled && news.size() > 0) {
            return news.size() + 1;
        }
        return news.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position news.size() is the footer slot. With the footer disabled that slot lies outside
        // getItemCount but still reports typeFooter, which lets onBindViewHolder probe pos + 1
        // after the last item; with an empty list every position counts as a news row.
        if (news.size() > 0 && position == news.size()) {
            return typeFooter;
        } else {
            return typeNormal;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Footer holders are left untouched, and a news holder whose position has no item is left
        // as it was.
        if (holder instanceof RealTimeNormalViewHolder) {
            final RealTimeNews item = getNews(pos);
            if (item == null) return;
            RealTimeNormalViewHolder viewHolder = (RealTimeNormalViewHolder) holder;

            // The spacer must be set on every bind, not only the first row, because holders are
            // recycled between positions.
            viewHolder.topSpace.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);

            // Only stocks whose market is exactly sz, sh or hk are kept; markets sh, us and hk
            // give a two-stock grid, and no match or no stocks hides the grid.
            if (item.getStock() != null && item.getStock().size() > 0) {
                List<RealTimeStock> stocks = new ArrayList<>();
                for (RealTimeStock stock : item.getStock()) {
                    if(stock.market.equals("sz") || stock.market.equals("sh")  || stock.market.equals("hk")){
                        stocks.add(stock);
                    }
                }
                if (stocks.size() > 0) {
                    viewHolder.rvStock.setVisibility(View.VISIBLE);
                    bindStocks(viewHolder, stocks);
                } else {
                    viewHolder.rvStock.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rvStock.setVisibility(View.GONE);
            }

            viewHolder.content.setNoCheckAttention(true);
            viewHolder.content.setNoCheckEmoji(true);
            viewHolder.content.setNoCheckHttp(true);
            viewHolder.content.setContentText(item.getContent());

            viewHolder.time.setText(DateUtils2.formatTimeSmart(new Date(item.getCreatedAt()).getTime()));

            // The vertical line is hidden on the last row of a day: if rows 3 and 4 share a day
            // and row 5 is the next day, row 3 shows the line and row 4 hides it; the last news
            // row also hides it because the slot after it answers -1.
            viewHolder.verticalView.setVisibility(getHeaderId(pos) != getHeaderId(pos + 1) ? View.INVISIBLE : View.VISIBLE);

            // A new listener is set on each bind and captures this row's item, so a recycled
            // holder shares the item it now shows.
            viewHolder.ivShare.setOnClickListener(view -> {
                onShareClick(item, view);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == typeNormal) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_real_time_normal, viewGroup, false);
            return new RealTimeNormalViewHolder(item);
        } else {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_common_footer, viewGroup, false);
            return new RealTimeFooterViewHolder(item);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, which throws if any of these ids
     * is missing from item_real_time_normal.
     */
    static class RealTimeNormalViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.soltetec.plutostars.R.id.tv_content)
        PatternTextView content;
        @BindView(com.soltetec.plutostars.R.id.tv_time)
        TextView time;
        @BindView(R.id.iv_vertical)
        ImageView verticalView;
        @BindView(R.id.ll_top_container)
        LinearLayout topContainer;
        @BindView(R.id.rv_stock)
        RecyclerView rvStock;
        @BindView(R.id.top_space)
        View topSpace;
        @BindView(R.id.iv_share)
        ImageView ivShare;

        public RealTimeNormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class RealTimeFooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up directly with findViewById, so it is null if the footer layout has no
         * tv_see_more.
         */
        TextView seeMore;

        public RealTimeFooterViewHolder(View view) {
            super(view);
            seeMore = view.findViewById(R.id.tv_see_more);
        }
    }

    static class RealTimeHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_head_date)
        TextView headDate;

        public RealTimeHeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
