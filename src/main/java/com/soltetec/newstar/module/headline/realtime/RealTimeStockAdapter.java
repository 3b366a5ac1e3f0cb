/*
 * Lists real-time stocks as coloured chips in a RecyclerView. updateStocks replaces the data and
 * redraws it. Each bind picks a rise, fall or flat style from the text of the stock's range, then
 * sets the name and range text. Each of the three style methods sets the background, both text
 * colours and the arrow icon's visibility, so a recycled holder never keeps an earlier look. Row
 * clicks go to an optional OnStockClickListener.
 */
package com.soltetec.newstar.module.headline.realtime;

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
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.RealTimeStock;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时股票适配器
 *
 */

public class RealTimeStockAdapter extends RecyclerView.Adapter{
    /**
     * The same list object is kept for the adapter's lifetime; updates clear and refill it.
     */
    private List<RealTimeStock> stocks = new ArrayList<>();
    private OnStockClickListener clickListener;

    public void setClickListener(OnStockClickListener onClickListener) {
        clickListener = onClickListener;
    }

    /**
     * The argument's contents are copied into the adapter's list; a null argument throws from
     * addAll.
     */
    public void updateStocks(List<RealTimeStock> list) {
        stocks.clear();
        stocks.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StockViewHolder viewHolder = createStockViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StockViewHolder viewHolder = (StockViewHolder) holder;
        bindStockViewHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    /**
     * Without a listener, clicks do nothing. onStockClick takes a Stock, so this call compiles
     * only because a RealTimeStock can be passed as a Stock.
     */
    private void dispatchStockClick(RealTimeStock stock, View view) {
        if (clickListener != null) {
            clickListener.onStockClick(stock);
        }
    }

    public void bindStockViewHolder(StockViewHolder viewHolder, int position) {
        RealTimeStock stock = stocks.get(position);

        // The lambda captures the stock bound here, so a click reports that object.
        viewHolder.llStock.setOnClickListener(v -> dispatchStockClick(stock, v));
        // The suspended marker is checked first, so range text containing it gets the flat style
        // even if it also has a sign. "+" is tested before "-". For example, "+1.2%" rises and
        // "-0.5%" falls, while a null range or text with neither sign is flat.
        if (stock.range != null && stock.range.contains("停牌")) {
            applyFlatStyle(viewHolder);
        } else if (stock.range != null && stock.range.contains("+")) {
            applyRiseStyle(viewHolder);
        } else if (stock.range != null && stock.range.contains("-")) {
            applyFallStyle(viewHolder);
        } else {
            applyFlatStyle(viewHolder);
        }

        // The text is set after the style; a null range leaves the range view empty.
        viewHolder.tvStockName.setText(stock.name);
        viewHolder.tvStockRange.setText(stock.range);
    }

    public StockViewHolder createStockViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_real_time_stock, parent, false);
        StockViewHolder viewHolder = new StockViewHolder(contentView);
        return viewHolder;
    }

    /**
     * Rising stocks get red text and a red icon on a light background; the icon is made visible
     * because the flat style may have hidden it on this holder.
     */
    private void applyRiseStyle(StockViewHolder holder) {
        holder.llStock.setBackgroundColor(holder.tvStockName.getContext().getResources().getColor(R.color.color_FCF6F3));
        holder.tvStockName.setTextColor(holder.tvStockName.getContext().getResources().getColor(R.color.color_DF1212));
        holder.tvStockRange.setTextColor(holder.tvStockRange.getContext().getResources().getColor(R.color.color_DF1212));
        holder.ivStockRange.setVisibility(View.VISIBLE);
        holder.ivStockRange.setImageResource(R.mipmap.ic_real_time_red);
    }

    /**
     * Falling stocks get green text and a green icon on a light green background, with the icon
     * made visible again.
     */
    private void applyFallStyle(StockViewHolder holder) {
        holder.llStock.setBackgroundColor(holder.tvStockName.getContext().getResources().getColor(R.color.color_F5FAF5));
        holder.tvStockName.setTextColor(holder.tvStockName.getContext().getResources().getColor(R.color.color_229E61));
        holder.tvStockRange.setTextColor(holder.tvStockRange.getContext().getResources().getColor(R.color.color_229E61));
        holder.ivStockRange.setVisibility(View.VISIBLE);
        holder.ivStockRange.setImageResource(R.mipmap.ic_real_time_green);
    }

    /**
     * Flat and suspended stocks are grey, and the icon is GONE so it takes no space in the row.
     */
    private void applyFlatStyle(StockViewHolder holder) {
        holder.llStock.setBackgroundColor(holder.tvStockName.getContext().getResources().getColor(R.color.color_F5F6F9));
        holder.tvStockName.setTextColor(holder.tvStockName.getContext().getResources().getColor(R.color.color_606980));
        holder.tvStockRange.setTextColor(holder.tvStockRange.getContext().getResources().getColor(R.color.color_606980));
        holder.ivStockRange.setVisibility(View.GONE);
    }

    /**
     * The fields are filled by ButterKnife.bind through the matching view binding class, so they
     * are non-null once the constructor has run.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.soltetec.plutostars.R.id.ll_stock)
        LinearLayout llStock;
        @BindView(com.soltetec.plutostars.R.id.tv_stock_name)
        TextView tvStockName;
        @BindView(R.id.tv_stock_range)
        TextView tvStockRange;
        @BindView(R.id.iv_stock_range)
        ImageView ivStockRange;
        public StockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row-click callback, registered through setClickListener; it may be left unset.
     */
    public interface OnStockClickListener {
        void onStockClick(Stock stock);
    }
}
