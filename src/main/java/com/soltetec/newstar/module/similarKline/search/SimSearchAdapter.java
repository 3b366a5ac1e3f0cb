/*
 * Feeds a RecyclerView with at most two rows: a hot-quotation section and a search-history
 * section. Each row is a titled grid of up to nine stock-name cells. The hot section comes first
 * when it has data, and position 0 falls back to history when hot is empty. Both setters copy
 * entries into internal lists and refresh the whole adapter. Cell taps are forwarded to the
 * SimSearchClickListener set by the host.
 */
package com.soltetec.newstar.module.similarKline.search;

import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SimSearchAdapter extends RecyclerView.Adapter {

    private List<Stock> historyStocks = new ArrayList<>();
    private List<Quotation> hotQuotations = new ArrayList<>();

    /**
     * The method reuses the grid's existing child views in order. All children are hidden first,
     * so cells left over from a longer earlier list or from the other section do not stay visible.
     * Then the first historyStocks.size() children each get a name, are made visible and get a
     * fresh listener.
     */
    private void bindHistoryItems(SearchViewHolder holder) {
        holder.titleView.setText("历史搜索");
        holder.hideAllItems();
        for (int i = 0; i < historyStocks.size(); i++) {
            final Stock stock = historyStocks.get(i);
            ((TextView) holder.gridLayout.getChildAt(i)).setText(stock.name);
            holder.gridLayout.getChildAt(i).setVisibility(View.VISIBLE);
            // stock is captured per iteration, so each cell reports its own entry; with no
            // listener set, the callback is skipped but the click is still tracked.
            holder.gridLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onHistoryStockClicked(stock);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    private void bindHotItems(SearchViewHolder holder) {
        holder.titleView.setText("热门搜索");
        holder.hideAllItems();
        // This uses the same cell-reuse scheme as bindHistoryItems, driven by hotQuotations.
        for (int i = 0; i < hotQuotations.size(); i++) {
            final Quotation quotation = hotQuotations.get(i);
            ((TextView) holder.gridLayout.getChildAt(i)).setText(quotation.name);
            holder.gridLayout.getChildAt(i).setVisibility(View.VISIBLE);
            holder.gridLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onHotStockClicked(quotation);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public interface SimSearchClickListener {
        void onHotStockClicked(Quotation quotation);
        void onHistoryStockClicked(Stock stock);
    }

    private SimSearchClickListener clickListener;

    public void setClickListener(SimSearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setHotQuotations(List<Quotation> quotations) {
        // A null list leaves the current hot data as it is and skips the refresh.
        if (quotations != null) {
            // Only the first nine entries are kept, e.g. a list of 12 keeps indices 0 to 8;
            // subList is a view of the caller's list, and addAll copies its elements into
            // hotQuotations.
            List<Quotation> hotStocks = quotations.size() > 9
                    ? quotations.subList(0, 9)
                    : quotations;
            this.hotQuotations.clear();
            this.hotQuotations.addAll(hotStocks);
            notifyDataSetChanged();
        }
    }

    public void setHistoryStocks(List<Stock> history) {
        // Unlike setHotQuotations, history is cleared before the null check, so passing null
        // empties the section and still refreshes.
        this.historyStocks.clear();
        if (history != null) {
            List<Stock> historyStocks = history.size() > 9
                    ? history.subList(0, 9)
                    : history;
            this.historyStocks.addAll(historyStocks);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is one row per non-empty section: both filled gives 2, only one filled gives 1,
        // neither gives 0.
        int size = 0;
        if (!hotQuotations.isEmpty()) {
            size++;
        }
        if (!historyStocks.isEmpty()) {
            size++;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int ITEM_HOT = 0;
        int ITEM_HISTORY = 1;
        // With both lists filled, row 0 is hot and row 1 is history; with only history filled, the
        // single row 0 maps to history.
        if (position == 0) {
            return hotQuotations.isEmpty() ? ITEM_HISTORY : ITEM_HOT;
        } else if (position == 1) {
            return ITEM_HISTORY;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            // Type 0 binds the hot section and type 1 binds the history section, each into the
            // same holder class.
            if (getItemViewType(position) == 0) {
                bindHotItems((SearchViewHolder) holder);
            } else if (getItemViewType(position) == 1) {
                bindHistoryItems((SearchViewHolder) holder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int ITEM_HOT = 0;
        int ITEM_HISTORY = 1;
        // Both section types inflate the same item layout; they differ only in how
        // onBindViewHolder fills it.
        if (viewType == ITEM_HOT || viewType == ITEM_HISTORY) {
            return new SearchViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sim_search_history, parent, false));
        }
        return null;
    }


    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        private final GridLayout gridLayout;
        private final TextView titleView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            gridLayout = (GridLayout) itemView.findViewById(R.id.grid);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }

        /**
         * Every grid child is hidden, whatever the child count, so that a bind can show just the
         * cells it needs.
         */
        public void hideAllItems() {
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                gridLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

}
