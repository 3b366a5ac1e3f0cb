/*
 * Binds each HkUsQuoteNews as an event row in the shared news layout, showing the event name and
 * its event date as a short relative time.
 */
package com.soltetec.newstar.module.quote.detail.hkus.adapter;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.sina.ggt.httpprovider.data.quote.HkUsQuoteNews;

public class EventAdapter extends BaseQuoteAdapter<HkUsQuoteNews> {
    @Override
    protected int getLayoutId() {
        return R.layout.item_news_smart_choose;
    }

    @Override
    protected void convert(BaseViewHolder2 holder, HkUsQuoteNews model) {
        holder.setText(com.soltetec.plutostars.R.id.tv_name, model.getEventName());
        holder.setText(com.soltetec.plutostars.R.id.tv_time, DateUtil.formatTimeAgoShort(model.getEventDate()));

    }
}
