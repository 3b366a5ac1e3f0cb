/*
 * Keeps its own copy of a stock list and shows each stock as a row with its name and code. A tap
 * on the whole row or on its examine view reports that stock to one registered listener. setStocks
 * replaces the whole list and redraws every row. The listener is read at click time, so it can be
 * set before or after the data.
 */
package com.soltetec.newstar.module.quote.examine.searchresult;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter {
    private ArrayList<Stock> stocks = new ArrayList<>();
    private OnStockClickListener listener;

    public interface OnStockClickListener {
        void onStockClick(Stock stock);
    }

    public void setOnStockClickListener(OnStockClickListener listener) {
        this.listener = listener;
    }

    public void setStocks(ArrayList<Stock> list) {
        // The list is cleared and then refilled, so the adapter never shares the caller's list. A
        // null argument throws from addAll after the old rows are already gone.
        stocks.clear();
        stocks.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    private Stock getStock(int position) {
        // Out-of-range positions return null instead of throwing, and onBindViewHolder treats null
        // as nothing to bind.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return stocks.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates StockViewHolder, so this cast holds for every row.
        StockViewHolder viewHolder = (StockViewHolder) holder;
        Stock stock = getStock(position);
        if (stock == null) {
            return;
        }
        viewHolder.nameView.setText(stock.name);
        viewHolder.codeView.setText(stock.getCode());
        // Click listeners are set again on every bind, so a recycled row reports the stock it now
        // shows rather than the one it held before.
        bindItemClick(viewHolder, stock);
    }

    private void bindItemClick( StockViewHolder viewHolder,final Stock stock) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener registered, a tap is only tracked and nothing else happens.
                if (listener != null) {
                    listener.onStockClick(stock);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The examine view reports the same stock as a tap anywhere else on the row.
        viewHolder.examineView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStockClick(stock);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_search, parent, false));
    }

    static class StockViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView codeView;
        private final TextView examineView;

        public StockViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.soltetec.plutostars.R.id.tv_stock_name);
            codeView = itemView.findViewById(R.id.tv_stock_code);
            examineView = itemView.findViewById(R.id.tv_examine);
        }
    }
}
