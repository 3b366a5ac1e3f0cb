/*
 * Backs both shareholder lists with one fixed title row followed by one row for each StockHolder.
 * The activity passes a list to setStockHolders, which triggers a full redraw. Row positions map
 * to list indexes through getStockHolder, offset by one for the title. The view type chooses which
 * layout is inflated, and onBindViewHolder fills only the data rows.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.StockHolder;

import java.util.List;

public class StockHolderAdapter extends RecyclerView.Adapter {

    /**
     * Null until setStockHolders is first called; the title row is still counted then.
     */
    private List<StockHolder> stockHolders;

    // Position 0 is the title row, so data rows are shifted by one
    public StockHolder getStockHolder(int position) {
        // Position 3 maps to index 2; position 0, or a position past the end of the list, returns
        // null.
        if (stockHolders != null && stockHolders.size() > position - 1 && position - 1 >= 0) {
            return stockHolders.get(position - 1);
        }

        return null;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next bind.
     */
    public void setStockHolders(List<StockHolder> stockHolders) {
        this.stockHolders = stockHolders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Never returns zero, so the title row shows even with no data.
        return stockHolders != null ? stockHolders.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1 and 2 here must match the checks in onCreateViewHolder.
        return position == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title rows have no fields to fill, so they are skipped.
        if (holder instanceof StockHolderDataViewHolder) {
            StockHolderDataViewHolder dataViewHolder = (StockHolderDataViewHolder) holder;
            StockHolder stockHolder = getStockHolder(position);
            dataViewHolder.nameView.setText(stockHolder.shholdername);
            // holderrto is passed through Double.valueOf before formatting, with a percent sign
            // appended.
            dataViewHolder.percentView.setText(QuotationFormatter.formatSignedPercent(Double.valueOf(stockHolder.holderrto), true, 2) + "%");
            dataViewHolder.numberview.setText(stockHolder.getholderStockChanged());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_title, parent, false));
        } else {
            return new StockHolderDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_holder_data, parent, false));
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so they can be used as soon as the
     * holder exists.
     */
    static class StockHolderDataViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.soltetec.plutostars.R.id.tv_name)
        TextView nameView;

        @BindView(com.soltetec.plutostars.R.id.tv_percent)
        TextView percentView;

        @BindView(R.id.tv_number)
        TextView numberview;

        public StockHolderDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
