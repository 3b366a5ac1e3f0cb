/*
 * Binds stock quotations into fixed-width list cells, each a third of the screen width less a side
 * margin on each edge. Each cell shows the name and code, the change from the recommended price to
 * the current price, the recommended day, and an add button. Each Quotation's isAdd flag is the
 * shared state. refreshAddStatus fills it from OptionalStockStore, bindAddButton reads it, and a
 * tap sets it, stores the stock and redraws every cell.
 */
package com.soltetec.newstar.module.quote.select.hotnugget.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.nortevio.ytxemotionkeyboard.util.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.support.util.StockUtils;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class HotNotAccessibleAdapter extends BaseQuickAdapter<Quotation, BaseViewHolder> {

    /**
     * Holds the application context taken from the constructor argument, so the adapter keeps no
     * reference to the caller's own context.
     */
    private Context context;
    private int itemWidth;

    public HotNotAccessibleAdapter(Context context) {
        super(R.layout.layout_item_no_access);
        this.context = context.getApplicationContext();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.common_list_item_horizontal_margin);
        // Integer division drops any remainder; for example, a 1080 px screen with 30 px padding
        // gives (1080 - 60) / 3 = 340 px per cell.
        itemWidth = (DisplayUtils.getScreenWidth(context) - 2 * padding) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, Quotation item) {
        bindQuotation(helper, item);
    }

    protected void bindQuotation(BaseViewHolder helper, Quotation quotation) {
        RelativeLayout rlContainer = helper.getView(com.soltetec.plutostars.R.id.rl_container);
        // The cast requires the cell to sit in a RecyclerView. The fixed width is written on every
        // bind, so the cell keeps that width whatever was set before.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rlContainer.getLayoutParams();
        layoutParams.width = itemWidth;
        rlContainer.setLayoutParams(layoutParams);

        bindChangePercent(helper, quotation);
        bindDate(helper, quotation);
        bindAddButton(helper, quotation);
        TextView tvStockName = helper.getView(com.soltetec.plutostars.R.id.tv_stock_name);
        // A null or empty name shows "--".
        tvStockName.setText(TextUtils.isEmpty(quotation.name) ? "--" : quotation.name);
        helper.setText(R.id.tv_stock_code, quotation.code);
    }

    private void bindAddButton(BaseViewHolder helper, final Quotation quotation) {
        AppCompatCheckedTextView tvAddOptional = helper.getView(com.soltetec.plutostars.R.id.tv_add_optional);
        // Rows that are already added get their listener cleared, because a recycled view would
        // otherwise keep the previous row's add action.
        if (quotation.isAdd) {
            updateAddState(tvAddOptional, true);
            tvAddOptional.setOnClickListener(null);
        } else {
            updateAddState(tvAddOptional, false);
            tvAddOptional.setOnClickListener(v -> addToOptional(quotation, v));
        }
    }

    /**
     * Both labels are read from the button's own resources, and the selected state is set together
     * with the matching label.
     */
    private void updateAddState(final AppCompatCheckedTextView addButton, boolean added) {
        Resources resource = addButton.getResources();
        String textAdd = resource.getString(R.string.text_add);
        String textAdded = resource.getString(R.string.text_added);
        addButton.setSelected(added);
        addButton.setText(added ? textAdded : textAdd);
    }

    private void addToOptional(Quotation quotation, View v) {
        // The flag is set first so the full redraw at the end shows this cell as added.
        quotation.isAdd = true;

        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("热股淘金页面")
                .withEventName("热股淘金加自选")
                .withParam("symbol", quotation.getMarketCode())
                .track();
        OptionalStockStore.addStockWithToast(StockUtils.quotationToSinaStock(quotation));
        // Redraws every cell, not only the tapped one.
        notifyDataSetChanged();
    }

    private void bindDate(BaseViewHolder helper, Quotation item) {
        String date = "";
        if (!TextUtils.isEmpty(item.selectDate)) {
            // Keeps only month and day of a yyyy-MM-dd string; a string in another format makes
            // the parser throw.
            date = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(item.selectDate).toString("MM-dd");
        }
        final TextView dateText = helper.getView(com.soltetec.plutostars.R.id.tv_date);
        //被推荐的时间
        dateText.setText(context.getResources().getString(R.string.hot_nugget_be_selected, date));
    }

    private void bindChangePercent(BaseViewHolder helper, Quotation item) {
        TextView tvUpDownPercentTotal = helper.getView(R.id.tv_up_down_percent_total);
        // A "--" or empty recommended price, or a current price of zero, shows "--" in the theme's
        // text color.
        if ("--".equals(item.selectPrice) || TextUtils.isEmpty(item.selectPrice) || item.now == 0) {
            tvUpDownPercentTotal.setText("--");
            tvUpDownPercentTotal.setTextColor(ChartTheme.current.colorPalette.text);
            return;
        }
        // 当前价相对推荐价的涨跌幅
        float currentUpDownPercentTotal = Float.parseFloat(item.selectPrice);
        float upDownRate;
        // A zero recommended price gives a rate of 0 instead of dividing by zero.
        if (currentUpDownPercentTotal == 0) {
            upDownRate = 0;
        } else {
            // For example, a selectPrice of "10" with now at 11.5 gives (11.5 - 10) / 10 = 0.15,
            // which is shown as 15 percent to two decimals with a plus sign.
            upDownRate = (item.now - currentUpDownPercentTotal) / currentUpDownPercentTotal;
        }

        String sign = "";
        // Only positive rates get an explicit "+".
        if (upDownRate > 0) {
            sign = "+";
        }

        int priceColor = QuotationFormatter.getPriceColor(NBApplication.getInstance(), upDownRate);
        tvUpDownPercentTotal.setTextColor(priceColor);
        tvUpDownPercentTotal.setText(sign + DecimalUtil.formatScale(upDownRate * 100, 2) + "%");
    }

    /**
     * A null list leaves the data as it was, but the add flags are still re-read and the view is
     * redrawn.
     */
    public void setQuotations(List<Quotation> quotations) {
        if (quotations != null) {
            getData().clear();
            addData(quotations);
        }
        refreshAddStatus(true);
    }

    /**
     * Asks the store once per item. With refresh set to false, only the flags change, and they
     * show on the next bind.
     */
    public void refreshAddStatus(boolean refresh) {
        // 1 更新所有的add状态
        if (getData() != null) {
            for (Quotation item : getData()) {
                item.isAdd = OptionalStockStore.hasStock(StockUtils.quotationToSinaStock(item));
            }
        }
        // 2 更新视图
        if (refresh) {
            notifyDataSetChanged();
        }
    }
}
