package com.soltetec.newstar.module.quote.detail.hs.adapater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.quote.HsShareHolderResult;

import java.util.List;

/**
 * Shows a share holder list under a fixed title row: position 0 is always the title, and position
 * n shows holder n-1.
 */
public class HsStockHolderAdapter extends RecyclerView.Adapter {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_NORMAL = 2;

    private List<HsShareHolderResult.HsShareHolder.ShareHolder> shareHolders;

    /**
     * Turns an adapter position into a list index by subtracting one. It returns null for the
     * title row, for positions past the end, and when no list has been set.
     */
    public HsShareHolderResult.HsShareHolder.ShareHolder getShareHolder(int position) {
        int pos = position - 1;
        if (shareHolders != null && shareHolders.size() > pos && pos >= 0) {
            return shareHolders.get(pos);
        } else {
            return null;
        }
    }

    /**
     * Replaces the list and refreshes every row; passing null leaves only the title row.
     */
    public void setShareHolders(List<HsShareHolderResult.HsShareHolder.ShareHolder> shareHolders) {
        this.shareHolders = shareHolders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the title, so three holders give four rows and a null list still gives
        // one.
        return shareHolders != null ? shareHolders.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are filled in; the title row has a fixed layout with no bound data.
        if (holder instanceof StockHolderDataViewHolder) {
            StockHolderDataViewHolder viewHolder = (StockHolderDataViewHolder) holder;
            HsShareHolderResult.HsShareHolder.ShareHolder shareHolder = getShareHolder(position);

            viewHolder.nameView.setText(shareHolder.ShHolderName);

            double holderRto = shareHolder.HolderRto;
            // The ratio is formatted by QuotationFormatter.formatOrDash, and a percent sign is
            // always appended to the result.
            viewHolder.percentView.setText(QuotationFormatter.formatOrDash(Double.valueOf(holderRto), true, 2) + "%");

            String str = shareHolder.getholderStockChanged();
            viewHolder.numberview.setText(str);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_TITLE) {
            holder = new TitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_stock_holder_title, parent, false));
        } else {
            holder = new StockHolderDataViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_stock_holder_data, parent, false));
        }

        return holder;
    }

    /**
     * Holds the title row view only; it has no fields to bind.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ButterKnife.bind assigns the three annotated views when the holder is built, before
     * onBindViewHolder reads them.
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
