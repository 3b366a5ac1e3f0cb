/*
 * Binds each StrategyBean to a title tab that shows its index number and strategy name, and styles
 * the tab from the bean's selected flag. A selected tab shows the v_title_selected indicator,
 * darker text and the cc-variant background. An unselected tab hides the indicator with GONE and
 * uses the 66-variant text and background. HomeFragment sets the flags and calls
 * notifyDataSetChanged, so this adapter only reads them.
 */
package com.soltetec.plutostars.module.home;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.data.strategy.StrategyBean;

import org.jetbrains.annotations.NotNull;

public final class BlanketStrategyTitleAdapter extends BaseQuickAdapter<StrategyBean,BaseViewHolder> {


    public BlanketStrategyTitleAdapter(){
        super(R.layout.item_home_strategy_title);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull StrategyBean item) {
        bindTitleItem(helper,item);
    }

    protected void bindTitleItem(@NotNull BaseViewHolder helper,@NotNull StrategyBean item) {
        // The index is turned into a String so that the CharSequence setText overload is used, not
        // the one that takes an int string-resource id.
        helper.setText(R.id.tv_title_indexno,String.valueOf(item.getIndexNo()));
        helper.setText(R.id.tv_title_name,item.getStrategyName());
        if(item.isSelected()){
            helper.getView(R.id.v_title_selected).setVisibility(View.VISIBLE);
            // Both colours share the same RGB and differ only in the alpha byte of the #AARRGGBB
            // form, so selection changes only the text opacity.
            helper.<TextView>getView(R.id.tv_title_name).setTextColor(Color.parseColor("#FF162641"));
            helper.getView(R.id.tv_title_indexno).setBackgroundResource(R.drawable.bg_home_rec_cc162641);
        }else {
            helper.getView(R.id.v_title_selected).setVisibility(View.GONE);
            helper.<TextView>getView(R.id.tv_title_name).setTextColor(Color.parseColor("#66162641"));
            helper.getView(R.id.tv_title_indexno).setBackgroundResource(R.drawable.bg_home_rec_66162641);
        }
    }
}
