/*
 * Fills a RecyclerView with stock rows: name, symbol, last price, a change cell and a market tag,
 * plus a divider under the final row. setStocks copies incoming data into the adapter's own list
 * and redraws every row. Pressing a row's container pauses this: handleTouch clears
 * notifyOnUpdate, setStocks keeps the newest data in pendingStocks, and release applies it. A
 * click on a row reaches OnItemClickListener with the holder's adapter position and is then passed
 * to the SensorsData tracking helper.
 */
package com.soltetec.newstar.module.quote.optional.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.StockChange;
import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.support.util.StockPercentKt;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class OpticalStockListAdapter extends RecyclerView.Adapter {
    private OnItemClickListener itemClickListener;
    /**
     * Owned by the adapter: setStocks clears and refills this same list rather than replacing it,
     * so getItemCount and getStock read it directly.
     */
    private List<Stock> stockList = new ArrayList<>();
    private IThemeResource themeResource;
    /**
     * Cleared on ACTION_DOWN and set again on ACTION_UP or ACTION_CANCEL by handleTouch. While it
     * is false, setStocks keeps the latest data in pendingStocks until release.
     */
    private boolean notifyOnUpdate = true;
    /**
     * Newest data received while paused. Each paused setStocks call overwrites it, so only the
     * last update survives; null means nothing is waiting.
     */
    private List<Stock> pendingStocks;


    public OpticalStockListAdapter(IThemeResource resource) {
        this.themeResource = resource;
    }

    /**
     * With 5 rows only position 4 shows its divider. The other rows use INVISIBLE, which hides the
     * line but keeps its space in the layout.
     */
    private void updateCutLine(OpticalStockItemViewHolder holder, int position) {
        if (position != stockList.size() - 1) {
            holder.cutLine.setVisibility(View.INVISIBLE);
        } else {
            holder.cutLine.setVisibility(View.VISIBLE);
        }
    }

    public Stock getStock(int position) {
        if (position < this.stockList.size() && position >= 0) {
            return this.stockList.get(position);
        } else {
            return null;
        }
    }

    public BaseViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        return new OpticalStockItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optional_quote_list, parent, false));
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;

    }

    public void bindStockItem(BaseViewHolder2 holder, final int position) {
        OpticalStockItemViewHolder h = (OpticalStockItemViewHolder) holder;
        Stock stock = getStock(position);
        SkinManager.getInstance().getColor(StockFormatter.getStockColorRes(NBApplication.getInstance(), stock));
        // A missing stock stops binding here, and the row's views keep whatever they showed
        // before.
        if (stock == null)
            return;
        //标识哪个市场
        h.tag.setImageDrawable(SkinManager.getInstance().getMipmap(QuoteFormatter.instance.getExchangeLabelRes(stock.getMarket())));
        h.stockName.setText(stock.name);
        h.stockId.setText(stock.symbol);
        // Without a dynaQuotation the last price is formatted as 0, passing the stock's market
        // type code from StockUtils.
        h.lastedQuotedPriced.setText(StockFormatter.formatNumber(stock.dynaQuotation == null ? 0 : stock.dynaQuotation.lastPrice, false, StockUtils.getMarketTypeCode(stock)));
        h.raiseDownsData.setGravity(Gravity.CENTER);
        // For these six status values the change cell shows the delist text with the stop color
        // and stop background instead of a percent.
        if (stock.status == 17 || stock.status == 16 || stock.status == 20 || stock.status == 18 || stock.status == 21 || stock.status == 6) {//已经出局
            h.raiseDownsData.setText(h.raiseDownsData.getContext().getResources().getString(R.string.text_optional_stock_delist));
            h.raiseDownsData.setTextColor(themeResource.getThemeColor(R.color.ggt_stock_gray_stop_text_color));
            h.raiseDownsData.setBackground(themeResource.getThemeDrawable(R.drawable.ggt_bg_stop_percent));
        } else {
            // Text color and background both come from the same StockChange.getPriceChange result,
            // so they agree for a given stock.
            h.raiseDownsData.setTextColor(StockPercentKt.getPercentTextColor(themeResource, StockChange.getPriceChange(stock)));
            h.raiseDownsData.setBackground(StockPercentKt.getPercentBackground(themeResource, StockChange.getPriceChange(stock)));
            // The percent compares last price with previous close, to 2 decimals. A missing
            // quotation or statistics object turns that value into 0 before formatting.
            h.raiseDownsData.setText(StockFormatter.formatChangePercent((float) (stock.dynaQuotation != null ? stock.dynaQuotation.lastPrice : 0), (stock.statistics == null ? 0 : (float) stock.statistics.preClosePrice), 2));
        }

        // Stocks marked isTop get the top-item background and every other row resets to the normal
        // one. Both branches are needed because holders are reused.
        if (stock.isTop) {
            h.container.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_stock_list_top_item));
        } else {
            h.container.setBackground(SkinManager.getInstance().getDrawable(R.drawable.ggt_bg_previous_item));
        }
        // This is set on every bind. A view keeps only one touch listener, so this replaces the
        // one from the row's earlier use.
        h.container.setOnTouchListener((v, event) -> handleTouch(v, event));
        // Uses the current list size, so after setStocks changes the size, the full rebind from
        // notifyDataSetChanged moves the divider to the new last row.
        updateCutLine(h, position);
    }

    /**
     * 按下时暂停刷新列表，抬起或取消后恢复
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            notifyOnUpdate = false;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            notifyOnUpdate = true;
            // notifyOnUpdate is already true here, so setStocks applies the pending list at once
            // instead of storing it again. pendingStocks is nulled first so it is not applied
            // twice.
            if (pendingStocks != null) {
                List<Stock> pending = pendingStocks;
                pendingStocks = null;
                setStocks(pending);
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling,
        // including clicks, still runs.
        return false;
    }

    /**
     * While paused, the data is held and applied on release. The caller's list is copied, so
     * later changes to that list do not reach the adapter.
     */
    public void setStocks(List<Stock> stocks) {

        // Data received while a row is pressed is held and applied on release.
        if (!notifyOnUpdate) {
            pendingStocks = new ArrayList<>(stocks);
            return;
        }
        this.stockList.clear();
        this.stockList.addAll(stocks);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.stockList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindStockItem((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(final int position);
    }


    public class OpticalStockItemViewHolder extends BaseViewHolder2 {
        @BindView(com.soltetec.plutostars.R.id.tv_stock_name)
        AutofitTextView stockName;
        @BindView(com.soltetec.plutostars.R.id.tv_stock_id)
        AutofitTextView stockId;
        @BindView(com.soltetec.plutostars.R.id.tv_lastest_quoted_price)
        AutofitTextView lastedQuotedPriced;
        @BindView(com.soltetec.plutostars.R.id.tv_quoted_price_change)
        AutofitTextView raiseDownsData;
        @BindView(R.id.cl_container)
        RelativeLayout container;
        @BindView(com.soltetec.plutostars.R.id.v_bottom_cut_line)
        View cutLine;

        @BindView(com.soltetec.plutostars.R.id.iv)
        ImageView tag;


        OpticalStockItemViewHolder(View itemView) {
            super(NBApplication.getInstance(), itemView);
            // ButterKnife.bind fills the @BindView fields through
            // OpticalStockListAdapter$OpticalStockItemViewHolder_ViewBinding; the click listener
            // is attached afterwards.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemViewClick(v));
        }

        @SensorsDataInstrumented
        private void onItemViewClick(View v) {
            // getAdapterPosition returns NO_POSITION while the holder's place is unknown, for
            // example after notifyDataSetChanged and before the next layout, so such clicks do not
            // reach the listener.
            int position = getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
