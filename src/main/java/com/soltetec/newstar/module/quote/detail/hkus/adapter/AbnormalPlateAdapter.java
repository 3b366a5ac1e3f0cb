/*
 * Binds each quote-alarm entry as a row showing the alarm time, instrument name and subtype
 * description, with a two-column grid of its stocks. Each grid cell shows the stock name and its
 * change rate, colored by sign when the value parses, and tapping a cell opens that stock's detail
 * screen.
 */
package com.soltetec.newstar.module.quote.detail.hkus.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.stock.chart.util.DecimalUtil;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.detail.hkus.alarm.QuoteAlarmType;
import com.soltetec.newstar.support.util.DisplayUtils;
import com.soltetec.newstar.support.util.QuoteColorUtil;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sina.ggt.httpprovider.data.QuoteAlarm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 异动板块列表
 */

public class AbnormalPlateAdapter extends BaseQuoteAdapter<QuoteAlarm> {

    /**
     * Created from the first bound row's context and reused for every later sub-item inflation.
     */
    private LayoutInflater inflater;

    /**
     * Formats hours and minutes in the device's default locale and time zone.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @Override
    protected int getLayoutId() {
        return R.layout.item_abormal_plate;
    }

    @Override
    protected void convert(BaseViewHolder2 holder, QuoteAlarm model) {
        Context context = holder.itemView.getContext();
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        List<QuoteAlarm.AlarmStock> stocks = model.Stocks;

        holder.setText(com.soltetec.plutostars.R.id.tv_time, formatTime(model.AlarmTime));
        holder.setText(R.id.tv_plate_name, DisplayUtils.valueOrDash(model.InstrumentName));
        holder.setText(R.id.tv_plate_sub_name, QuoteAlarmType.findDescription(model.RuleSubType));


        GridLayout gridLayout = (GridLayout) holder.getView(R.id.grid_layout);
        int horizontalSpace = DensityUtil.dp2px(22f);
        int verticalSpace = DensityUtil.dp2px(11f);
        // Recycled holders still carry the previous entry's cells, so the grid is emptied before
        // it is refilled; a null or empty stock list leaves it empty.
        gridLayout.removeAllViews();
        if (null != stocks && stocks.size() > 0) {
            for (int i = 0; i < stocks.size(); i++) {
                gridLayout.setColumnCount(2);
                // Rows = ceil(n / 2): 5 stocks give 3 rows, 4 give 2; the same values are set on
                // each pass.
                gridLayout.setRowCount(stocks.size() % 2 == 0 ? stocks.size() / 2 : (stocks.size() / 2 + 1));
                QuoteAlarm.AlarmStock stock = stocks.get(i);
                View subItemView = inflater.inflate(R.layout.item_abnormal_sub_gridview, null, false);
                TextView txt_name = (TextView) subItemView.findViewById(com.soltetec.plutostars.R.id.tv_name);
                TextView txt_rate = (TextView) subItemView.findViewById(R.id.tv_stock_rate);
                txt_name.setText(DisplayUtils.valueOrDash(stock.Name));
                txt_rate.setText(formatRate(stock.PriceLimit));
                try {
                    // A null or non-numeric PriceLimit throws and is ignored, so the rate keeps
                    // the text color from the inflated layout.
                    txt_rate.setTextColor(QuoteColorUtil.getQuoteColor(context, Double.valueOf(stock.PriceLimit)));
                } catch (Exception e) {
                    //ignore
                }
                // Cell i goes to row i / 2 and column i % 2 with weight 1, e.g. i = 3 lands at row
                // 1, column 1; width 0 lets the weights split the width evenly.
                GridLayout.Spec rowSpec = GridLayout.spec(i / 2, 1, 1f);
                GridLayout.Spec columnSpec = GridLayout.spec(i % 2, 1, 1f);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                layoutParams.width = 0;
                // True only for the left column, so the horizontal gap sits between the two
                // columns and not after the right one.
                if ((i % 2 + 1) == 1) {
                    layoutParams.rightMargin = horizontalSpace;
                }
                layoutParams.bottomMargin = verticalSpace;
                gridLayout.addView(subItemView, layoutParams);
                subItemView.setOnClickListener(v -> openStockDetail(stock, context, v));
            }
        }
    }

    /**
     * alarmTime is in seconds and is scaled to milliseconds for Date; 0 shows "--".
     */
    private String formatTime(long alarmTime) {
        if (alarmTime == 0) {
            return "--";
        }
        Date date = new Date(alarmTime * 1000);
        return timeFormat.format(date);
    }

    /**
     * Parses the rate, scales it to 2 decimals with DecimalUtil and appends "%"; a null or
     * non-numeric rate leaves "--".
     */
    private String formatRate(String rate) {
        String result = "--";
        try {
            result = DecimalUtil.formatScale(Double.valueOf(rate), 2) + "%";
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * Copies exchange, market, symbol and name into a Stock and starts the detail screen from the
     * given context.
     */
    private static void openStockDetail(QuoteAlarm.AlarmStock stock, Context context, View readNewsBtn) {
        Stock quoteStock = new Stock();
        quoteStock.exchange = stock.Exchange;
        quoteStock.market = stock.Market;
        quoteStock.symbol = stock.Symbol;
        quoteStock.name = stock.Name;
        context.startActivity(QuotationDetailActivity.createIntent(context, quoteStock));
    }
}
