/*
 * Binds course sub-items to live-talk cards that show the title and a short update date followed
 * by the literal suffix 更新. The card container is registered as a child click, so the owner
 * receives taps through the adapter's child-click listener rather than the item click.
 */
package com.soltetec.newstar.module.course.investGroup.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.trade.d.DateUtils2;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;

import org.jetbrains.annotations.NotNull;

public final class InvestGroupLiveTalkAdapter extends BaseQuickAdapter<CourseIntroduceData.CourseSubBean, BaseViewHolder> {
    public InvestGroupLiveTalkAdapter() {
        super(R.layout.item_invest_group_live_talk);
    }

    protected void convertTalkItem(@NotNull BaseViewHolder baseViewHolder, @NotNull CourseIntroduceData.CourseSubBean courseSubBean) {
        int backgroundRes;
        baseViewHolder.setText(com.soltetec.plutostars.R.id.tv_title, courseSubBean.contentSubName);
        // The date is formatted by DateUtils2.formatDateShort and the suffix is appended without a
        // separator.
        baseViewHolder.setText(R.id.tv_update_time, DateUtils2.formatDateShort(courseSubBean.updTime) + "更新");
        baseViewHolder.addOnClickListener(R.id.rl_item_container);
        // Only the first two items get a background image
        if (baseViewHolder.getLayoutPosition() == 0) {
            backgroundRes = R.mipmap.stock_live_talk_left;
        } else if (baseViewHolder.getLayoutPosition() == 1) {
            backgroundRes = R.mipmap.stock_live_talk_right;
        } else {
            return;
        }
        baseViewHolder.setBackgroundRes(R.id.iv_background, backgroundRes);
    }

    @Override
    public void convert(BaseViewHolder holder, CourseIntroduceData.CourseSubBean item) {
        convertTalkItem(holder, item);
    }
}
