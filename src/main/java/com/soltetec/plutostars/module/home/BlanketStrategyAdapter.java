/*
 * Binds each StrategyContent to an item_home_strategy row: its label, stock name, stock code and
 * three text fields, plus a percentage value whose sign picks the colours. convert only delegates
 * to bindStrategyItem, so subclasses can override the binding. The percentage is cleaned in place
 * on the item, and the sign decides the colour of the value text, of its percent-sign view and of
 * the label background.
 */
package com.soltetec.plutostars.module.home;

import kotlin.text.StringsKt;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.data.strategy.StrategyContent;

import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.annotations.NotNull;

public final class BlanketStrategyAdapter extends BaseQuickAdapter<StrategyContent,BaseViewHolder>{


    public BlanketStrategyAdapter(){
        super(R.layout.item_home_strategy);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull StrategyContent item) {
        bindStrategyItem(helper,item);
    }

    protected void bindStrategyItem(@NotNull BaseViewHolder helper,@NotNull StrategyContent item) {
        helper.setText(R.id.tv_strategy_type,item.getLabel());
        // With a null or empty percentage, none of the value, colour or background calls run, and
        // only the other text fields are set.
        if(!TextUtils.isEmpty(item.getPercentage())) {
            // This writes back into the item, so every '%' is gone from the item's percentage
            // after the first bind, and later binds see the stripped text.
            item.setPercentage(StringsKt.replace(item.getPercentage(), "%", "", false));
            String value;
        // The '--' check keeps a placeholder dash from being read as a negative number. For
        // example, '-1.25%' becomes '-1.25', takes this branch, shows in color_2BAF4C, and the
        // value reads '1.25' because every '-' is removed.
        if (!TextUtils.equals(item.getPercentage(), "--") && StringsKt.startsWith(item.getPercentage(), "-", false)) {
            CustomViewPropertiesKt.setTextColorResource(helper.<TextView>getView(R.id.tv_strategy_value), R.color.color_2BAF4C);
            CustomViewPropertiesKt.setTextColorResource(helper.<TextView>getView(R.id.tv_strategy_value_bfh), R.color.color_2BAF4C);
            helper.getView(R.id.tv_strategy_type).setBackgroundResource(R.color.color_2BAF4C);
            value = StringsKt.replace(item.getPercentage(), "-", "", false);
        } else if (!TextUtils.equals(item.getPercentage(), "--") && StringsKt.startsWith(item.getPercentage(), "+", false)) {
            CustomViewPropertiesKt.setTextColorResource(helper.<TextView>getView(R.id.tv_strategy_value), R.color.color_FFFE4C4C);
            CustomViewPropertiesKt.setTextColorResource(helper.<TextView>getView(R.id.tv_strategy_value_bfh), R.color.color_FFFE4C4C);
            helper.getView(R.id.tv_strategy_type).setBackgroundResource(R.color.color_FFFE4C4C);
            value = StringsKt.replace(item.getPercentage(), "+", "", false);
        } else {
            CustomViewPropertiesKt.setTextColorResource(helper.<TextView>getView(R.id.tv_strategy_value), R.color.color_FFFE4C4C);
            CustomViewPropertiesKt.setTextColorResource(helper.<TextView>getView(R.id.tv_strategy_value_bfh), R.color.color_FFFE4C4C);
            helper.getView(R.id.tv_strategy_type).setBackgroundResource(R.color.color_FFFE4C4C);
            value = "0.00";
        }
        helper.setText(R.id.tv_strategy_value,value);
    }
        helper.setText(R.id.tv_strategy_name,item.getStockName());
        helper.setText(R.id.tv_strategy_code,item.getStockCode());
        helper.setText(R.id.tv_strategy_preferred,item.getPreferred());
        helper.setText(R.id.tv_strategy_stop,item.getStop());
        helper.setText(R.id.tv_strategy_storage,item.getStorage());
    }
}
