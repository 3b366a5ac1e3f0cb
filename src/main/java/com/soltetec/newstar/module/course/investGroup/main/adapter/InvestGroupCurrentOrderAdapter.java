/*
 * Binds each held position to an order row, combining the holding data in the list with live
 * quotes kept in stockMap. updateStocks merges incoming quotes keyed by market code and redraws
 * the whole list. Each bind then looks up its quote by the market code that StockHelper derives
 * from the row's code and name. Without a matching quote, prices read as zero and the two
 * price-based colours use a change of zero.
 */
package com.soltetec.newstar.module.course.investGroup.main.adapter;

import com.nortevio.stock.chart.util.DecimalUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.StockFormatter;
import com.lorneza.StockChange;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.investGroup.warehouse.stock.StockHelper;
import com.soltetec.newstar.support.util.StockPercentKt;
import com.sina.ggt.httpprovider.data.course.AssetDataStock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InvestGroupCurrentOrderAdapter extends BaseQuickAdapter<AssetDataStock, BaseViewHolder> {
    /**
     * Latest quote per market code. In this class entries are only added or replaced, so a stock
     * that stops arriving keeps its last quote.
     */
    private HashMap<String, Stock> stockMap = new HashMap<>();

    public InvestGroupCurrentOrderAdapter() {
        super(R.layout.item_invest_group_order);
    }

    public final void updateStocks(@Nullable List<? extends Stock> list) {
        // A null or empty list leaves the previous quotes untouched and skips the redraw. An
        // exception partway through keeps the quotes merged so far but skips notifyDataSetChanged.
        if (list != null && true ^ list.isEmpty()) {
            try {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Stock stock = (Stock) list.get(i);
                    Map map2 = this.stockMap;
                    String marketCode = stock.getMarketCode();
                    map2.put(marketCode, stock);
                }
                notifyDataSetChanged();
            } catch (Exception unused) {
            }
        }
    }

    protected void convertStockItem(@NotNull BaseViewHolder baseViewHolder, @NotNull AssetDataStock assetDataStock) {
        Stock symbol = StockHelper.INSTANCE.toStock(assetDataStock.getCode(), assetDataStock.getStock_name());
        double priceChange = 0.0d;
        // The lookup key comes from the row's own code and name, so it must match the market code
        // that updateStocks stored the quote under.
        Stock stock = (Stock) this.stockMap.get(symbol.getMarketCode());
        // A missing quote or a missing dynaQuotation gives a last price of 0.0, which the code
        // below treats as no quote.
        double lastPrice = (stock == null ? null : stock.dynaQuotation) == null ? 0.0d : stock.dynaQuotation.lastPrice;
        // The day's change compares the last price with the previous close to two decimals; a
        // missing statistics block passes 0 as the base.
        String upDownPercent = StockFormatter.formatChangePercent((float) lastPrice, (stock == null ? null : stock.statistics) == null ? 0.0f : (float) stock.statistics.preClosePrice, 2);
        baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_stock_name, assetDataStock.getStock_name());
        baseViewHolder.setText(R.id.tv_stock_value, StockHelper.INSTANCE.formatSymbol(symbol));
        baseViewHolder.setText(R.id.tv_origin_price_value, DecimalUtil.formatScale(assetDataStock.getHold_avg_cost(), 2));
        baseViewHolder.setText(R.id.tv_up_down_percent_value, upDownPercent);
        baseViewHolder.setText(R.id.tv_current_price_value, StockFormatter.formatPrice(lastPrice, false, 2));
        baseViewHolder.setText(R.id.tv_warehouse_count_value, String.valueOf(assetDataStock.getNum()));
        // Total return compares the last price with the average holding cost rather than with the
        // previous close, for example last 12.5 against cost 10.0.
        baseViewHolder.setText(R.id.tv_total_win_percent, StockFormatter.formatChangePercent((float) lastPrice, (float) assetDataStock.getHold_avg_cost(), 2));
        baseViewHolder.addOnClickListener(R.id.ll_current_hold_order);
        baseViewHolder.setTextColor(R.id.tv_up_down_percent_value, StockPercentKt.getPercentColor(StockChange.calculate(stock)));
        // A price of zero counts as no quote
        int i = lastPrice == 0.0d ? 0 : 1;
        if (i != 0) {
            // Only the sign matters for the colour: a last price of 12.5 against a cost of 10.0
            // gives +2.5. A last price of 0.0 means no quote, so the change stays 0.0.
            priceChange = lastPrice - assetDataStock.getHold_avg_cost();
        }
        baseViewHolder.setTextColor(R.id.tv_current_price_value, StockPercentKt.getPercentColor(priceChange));
        // This uses the same zero-guarded difference as priceChange, so the current-price and
        // total-return colours always agree in sign.
        baseViewHolder.setTextColor(R.id.tv_total_win_percent, StockPercentKt.getPercentColor(i != 0 ? lastPrice - assetDataStock.getHold_avg_cost() : 0.0d));
    }

    @Override
    public void convert(BaseViewHolder holder, AssetDataStock item) {
        convertStockItem(holder, item);
    }
}
