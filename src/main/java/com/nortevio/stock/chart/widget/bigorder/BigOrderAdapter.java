/*
 * Binds large-order data to a RecyclerView list. The first row is a header with a buy/sell/neutral
 * pie chart and totals, followed by one row per trade. Positions are shifted by one, so row n
 * shows items.get(n - 1), and onCreateViewHolder and onBindViewHolder pick the header or trade
 * holder by getItemViewType. Every bind reads the BigOrder passed to setBigOrder, and since
 * setBigOrder does not notify the adapter, the caller must do so after replacing it. Colors come
 * from ChartTheme on every bind, so recycled rows pick up theme changes.
 */
package com.nortevio.stock.chart.widget.bigorder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.BigOrder;
import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

public class BigOrderAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private BigOrder bigOrder;

    public void setBigOrder(BigOrder bigOrder) {
        this.bigOrder = bigOrder;
    }

    @Override
    public int getItemCount() {
        // No data gives an empty list; otherwise the header is counted even when items is empty,
        // so 5 trades give 6 rows.
        return bigOrder == null ? 0 : bigOrder.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a trade row.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            // Assumes bigOrder is set, which holds whenever getItemCount has reported any rows.
            bindHeader((HeaderViewHolder) holder, bigOrder.buySellData);
        } else {
            bindBillItem((BillViewHolder) holder, bigOrder.items.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout, which the matching holder constructor expects to
        // contain its ids.
        if (viewType == VIEW_TYPE_HEADER) {
            return createHeaderViewHolder(parent);
        } else {
            return createBillViewHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_stock_big_order_header, parent, false);
        return new HeaderViewHolder(view);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final PieChart pieChart;
        private final TextView buyTitle;
        private final TextView sellTitle;
        private final TextView neutralTitle;
        private final TextView buyValue;
        private final TextView sellValue;
        private final TextView neutralValue;
        private final TextView hintText;
        private final View divider;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            buyTitle = (TextView) itemView.findViewById(R.id.buy_title);
            sellTitle = (TextView) itemView.findViewById(R.id.sell_title);
            neutralTitle = (TextView) itemView.findViewById(R.id.neutral_title);
            buyValue = (TextView) itemView.findViewById(R.id.tv_buy_value);
            sellValue = (TextView) itemView.findViewById(R.id.tv_sell_value);
            neutralValue = (TextView) itemView.findViewById(R.id.tv_neutral_value);
            hintText = (TextView) itemView.findViewById(R.id.tv_hint);
            divider = itemView.findViewById(R.id.line);

            setupChart();
        }

        /**
         * Runs once per holder; the chart shows percentages with no hole, legend, description, tap
         * highlight or rotation.
         */
        private void setupChart() {
            pieChart.setUsePercentValues(true);
            pieChart.getDescription().setEnabled(false);
            pieChart.setDrawCenterText(false);
            pieChart.setDrawHoleEnabled(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.setHighlightPerTapEnabled(false);
            pieChart.setRotationEnabled(false);
        }

        public void applyColors() {
            buyTitle.setTextColor(ChartTheme.ThemeHolder.BigOrderColors.textColor);
            sellTitle.setTextColor(ChartTheme.ThemeHolder.BigOrderColors.textColor);
            neutralTitle.setTextColor(ChartTheme.ThemeHolder.BigOrderColors.textColor);
            buyValue.setTextColor(ChartTheme.ThemeHolder.BigOrderColors.textColor);
            sellValue.setTextColor(ChartTheme.ThemeHolder.BigOrderColors.textColor);
            neutralValue.setTextColor(ChartTheme.ThemeHolder.BigOrderColors.textColor);
            hintText.setTextColor(ChartTheme.ThemeHolder.BigOrderColors.hintColor);
            divider.setBackgroundColor(ChartTheme.ThemeHolder.BigOrderColors.lineColor);
        }
    }

    static class BillViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final TextView priceText;
        private final TextView amountText;

        public BillViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            priceText = (TextView) itemView.findViewById(R.id.tv_deal_price);
            amountText = (TextView) itemView.findViewById(R.id.tv_deal_amount);
        }

        /**
         * Only time and price get the theme text color; amount is colored by trade side in
         * bindBillItem.
         */
        public void applyColors() {
            timeText.setTextColor(ChartTheme.ThemeHolder.BigOrderColors.textColor);
            priceText.setTextColor(ChartTheme.ThemeHolder.BigOrderColors.textColor);
        }
    }

    /**
     * Takes a count in 手 and shortens it: 1234 stays 1234, 25000 becomes 2.5 with 万, 5000000
     * becomes 500 with 万, and 12345678 becomes 0.12 with 亿, subject to DecimalUtil's rounding.
     */
    private String formatVolume(long volume) {
        String amount;
        if (volume <= 9999) {
            // xxxx手以内肯定显示原数值
            amount = volume + "";
        } else if (volume <= 999499) {
            // xxxx至yyy_499手，显示xxxx万
            amount = DecimalUtil.formatScale(volume / 10000.0, 1) + "万";
        } else if (volume > 9994999) {
            // yyyy_500万手以上显示zzzz亿
            amount = DecimalUtil.formatScale(volume / 1E8, 2) + "亿";
        } else {
            // yyy_500至yyyy_499万手之间显示yyyy万
            amount = DecimalUtil.formatScale(volume / 10000.0, 0) + "万";
        }
        return amount;
    }

    private void bindHeader(HeaderViewHolder holder, BigOrder.BuySellData buySellData) {
        // Colors are applied before the data check, so the header is themed even without data.
        holder.applyColors();
        // With no buy/sell data only colors are applied, so a recycled header keeps its previous
        // chart and figures.
        if (buySellData != null) {
            bindPieChart(holder.pieChart, buySellData);
            // Raw values are divided by 100 for display in 手 with no decimals, so 12345 becomes
            // 123.45 before formatting.
            holder.buyValue.setText(DecimalUtil.formatScale(buySellData.buyValue / 100.0, 0) + "手");
            holder.sellValue.setText(DecimalUtil.formatScale(buySellData.sellValue / 100.0, 0) + "手");
            holder.neutralValue.setText(DecimalUtil.formatScale(buySellData.neutralValue / 100.0, 0) + "手");
        }
    }

    private void bindBillItem(BillViewHolder holder, Bill billItem) {
        holder.applyColors();
        int color;
        String amount;
        SpannableStringBuilder amountSpannable;

        holder.timeText.setText(billItem.getTime());
        holder.priceText.setText(DecimalUtil.formatScale(billItem.price, 2));
        // volume is an integral type here, since it is assigned to a long without a cast, so the
        // division truncates: 123456 gives 1234.
        long vol = billItem.volume / 100;
        amount = formatVolume(vol);
        amountSpannable = new SpannableStringBuilder(amount);
        // Trades that are neither BUY nor SELL fall through to the neutral color.
        if (billItem.type == Bill.Type.BUY) {
            color = ChartTheme.ThemeHolder.ColorPalette.buyColor;
        } else if (billItem.type == Bill.Type.SELL) {
            color = ChartTheme.ThemeHolder.ColorPalette.sellColor;
        } else {
            color = ChartTheme.ThemeHolder.ColorPalette.neutralColor;
        }
        holder.amountText.setText(amountSpannable);
        holder.amountText.setTextColor(color);
        // Price also takes the side color, replacing the color that applyColors gave it.
        holder.priceText.setTextColor(color);
    }


    private RecyclerView.ViewHolder createBillViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_big_order, parent, false);
        return new BillViewHolder(view);
    }

    /**
     * Builds at most three slices in buy, sell, neutral order, skipping tiny shares, and adds
     * colors in the same order so each slice gets its side's color.
     */
    private void bindPieChart(PieChart pieChart, BigOrder.BuySellData data) {
        pieChart.setUsePercentValues(true);

        ArrayList<PieEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        if (isSignificantShare(data, data.buyValue)) {
            values.add(new PieEntry(data.buyValue, "", 0));
            colors.add(ChartTheme.ThemeHolder.ColorPalette.buyColor);
        }
        if (isSignificantShare(data, data.sellValue)) {
            values.add(new PieEntry(data.sellValue, "", 0));
            colors.add(ChartTheme.ThemeHolder.ColorPalette.sellColor);
        }
        if (isSignificantShare(data, data.neutralValue)) {
            values.add(new PieEntry(data.neutralValue, "", 0));
            colors.add(ChartTheme.ThemeHolder.BigOrderColors.neutralColor);
        }

        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setColors(colors);
        PercentValueFormatter formatter = new PercentValueFormatter();
        // groupSize must equal the slice count so the formatter gives the last visible slice the
        // remainder of 100%.
        formatter.groupSize = values.size();
        dataSet.setValueFormatter(formatter);

        PieData pieData = new PieData(dataSet);
        pieData.setValueTextSize(11.0f);
        pieData.setValueTextColor(Color.WHITE);

        // Slice spacing is given in dp and converted to pixels with the chart library's helper.
        dataSet.setSliceSpace(Utils.convertDpToPixel(0.6f));
        pieChart.setData(pieData);
    }

    /**
     * A share counts when it is nonzero and at least 0.05% of the total; with a total of 10000, a
     * value of 3 is dropped and 10 is kept. A zero or negative total excludes every share and
     * avoids dividing by zero.
     */
    private boolean isSignificantShare(BigOrder.BuySellData data, float value) {
        double minThreshold = 0.0005;
        float total = data.sellValue + data.buyValue + data.neutralValue;
        return (value != 0f
                && total > 0f
                && (value / total) >= minThreshold);
    }

}
