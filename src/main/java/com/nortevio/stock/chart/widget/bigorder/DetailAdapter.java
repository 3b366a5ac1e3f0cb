/*
 * Lists trades in a RecyclerView: one row per held trade, then one footer row whose visibility
 * follows the loading flag. setData and addLatest put newer trades in front, and addHistory
 * appends older ones at the end. Every change redraws the whole list with notifyDataSetChanged.
 * Each bind reads the category info for the previous close and the price's decimals, and reads the
 * theme for the colours.
 */
package com.nortevio.stock.chart.widget.bigorder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The trades of the day, newest first, and a last row that shows while older trades load. Prices
 * are coloured against the previous close, volumes by the trade's side.
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: trade rows for positions below items.size(), and the footer for the one position
     * after them.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Held trades, newest at index 0; its size decides where the footer row sits.
     */
    private final List<TradeDetail> items = new ArrayList<>();
    /**
     * May be null; binding then uses 2 decimals and the plain text colour for prices.
     */
    private CategoryInfo categoryInfo;
    /**
     * Only shows or hides the footer row; callers set it through setLoading, which also redraws
     * the list.
     */
    private boolean loading;

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /** Trades newer than the shown ones, newest first; they go in front (a reload hands the shown ones again). */
    public void addLatest(List<TradeDetail> details) {
        // With nothing shown, Long.MIN_VALUE lets the ids through, so the first load takes the
        // whole list.
        long newest = items.isEmpty() ? Long.MIN_VALUE : items.get(0).id;
        // Counts the leading run of details whose id is above the newest shown id and stops at the
        // first one that is not, so the list must come newest first. With shown newest 100 and
        // details 103, 102, 101, 100, 99, the count is 3 and only 103, 102, 101 are added.
        int count = 0;
        while (count < details.size() && details.get(count).id > newest) {
            count++;
        }
        items.addAll(0, details.subList(0, count));
        notifyDataSetChanged();
    }

    /** Trades older than the shown ones, newest first; they go at the end. */
    public void addHistory(List<TradeDetail> details) {
        // Appends as given with no check against the shown ids, so the caller must hand over only
        // trades older than the last one shown.
        if (details == null) {
            return;
        }
        items.addAll(details);
        notifyDataSetChanged();
    }

    public void setData(List<TradeDetail> details) {
        // Clearing first makes addLatest compare against Long.MIN_VALUE, so the new list replaces
        // the old one entirely.
        items.clear();
        if (details != null) {
            addLatest(details);
        }
        notifyDataSetChanged();
    }

    /** null for the loading row. */
    public TradeDetail getItem(int position) {
        // Positions outside the held trades, including the footer at items.size(), give null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // One more than the trades for the footer, so even an empty list has one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.item_stock_detail_footer, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_stock_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).itemView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        ItemHolder h = (ItemHolder) holder;
        TradeDetail detail = items.get(position);
        // A previous close of 0 is treated as unknown and turns price colouring off below.
        float preClose = categoryInfo == null ? 0f : categoryInfo.preClose;
        int textColor = ChartTheme.ThemeHolder.detail.textColor;
        h.time.setText(detail.time);
        h.time.setTextColor(textColor);
        h.price.setText(DecimalUtil.formatScale(detail.price, categoryInfo == null ? 2 : categoryInfo.getDecimalDigits()));
        // A price above the previous close gets the rising colour and one below it the falling
        // one; for example, preClose 10.00 and price 10.05 gives rising.
        h.price.setTextColor(preClose == 0f ? textColor : QuoteFormatter.signColorOfDiff((float) detail.price, preClose));
        // Volume text with 2 decimals and no hand unit.
        h.volume.setText(QuoteFormatter.formatVolumeWithHand(detail.volume, 2, false));
        // Buy volumes take the buy colour, sell volumes the sell colour, and any other type the
        // plain text colour.
        h.volume.setTextColor(detail.type == TradeDetail.Type.BUY ? ChartTheme.ThemeHolder.ColorPalette.buyColor
                : detail.type == TradeDetail.Type.SELL ? ChartTheme.ThemeHolder.ColorPalette.sellColor : textColor);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView price;
        final TextView volume;

        ItemHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_detail_time);
            price = (TextView) itemView.findViewById(R.id.tv_detail_price);
            volume = (TextView) itemView.findViewById(R.id.tv_detail_volume);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
