/*
 * Binds each strategy record to one row of the item_record layout: the stock name and code, the
 * entry and reap times as month-day text, and the section gain as a percent in the digital
 * typeface. BaseQuickAdapter calls convert once for each row it shows, passing that row's bean.
 */
package com.soltetec.plutostars.module.record;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.home.nlogin.LoginAdHelper;
import com.sina.ggt.httpprovider.data.strategy.StrategyRecordPOBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class RecordAdapter extends BaseQuickAdapter<StrategyRecordPOBean, BaseViewHolder> {

    /**
     * 时间格式化
     */
    @NotNull
    public final String formatDate(long mss) {
        // A new formatter is built on each call and uses the device's default time zone, so a time
        // on 5 March renders as "03月05日".
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        String dateString = formatter.format(new Date(mss));
        return dateString;
    }

    public RecordAdapter() {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder,@NotNull StrategyRecordPOBean strategyRecordPOBean) {
        baseViewHolder.setText(R.id.tv_record_stockName, strategyRecordPOBean.getStockName());
        baseViewHolder.setText(R.id.tv_record_stockCode, strategyRecordPOBean.getStockCode());
        baseViewHolder.setText(R.id.tv_record_inTime, formatDate(strategyRecordPOBean.getInTime()));
        baseViewHolder.setText(R.id.tv_record_reapTime, formatDate(strategyRecordPOBean.getReapTime()));
        // The text is "+", then the gain, then "%", so a gain of 12.5 shows as "+12.5%".
        baseViewHolder.setText(R.id.tv_record_sectionGain, "+" + strategyRecordPOBean.getSectionGain() + "%");
        LoginAdHelper.applyDigitalTypeface((TextView) baseViewHolder.getView(R.id.tv_record_sectionGain), mContext);
    }
}
