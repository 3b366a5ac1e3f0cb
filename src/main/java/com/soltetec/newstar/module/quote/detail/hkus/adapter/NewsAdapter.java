/*
 * Binds each HkUsQuoteNews as a news row in the same layout EventAdapter uses, showing the title,
 * the relative time parsed from its time string and the media source.
 */
package com.soltetec.newstar.module.quote.detail.hkus.adapter;

import android.view.View;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.util.DisplayUtils;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.sina.ggt.httpprovider.data.quote.HkUsQuoteNews;

public class NewsAdapter extends BaseQuoteAdapter<HkUsQuoteNews> {
    @Override
    protected int getLayoutId() {
        return R.layout.item_news_smart_choose;
    }

    @Override
    protected void convert(BaseViewHolder2 holder, HkUsQuoteNews model) {
        holder.setText(com.soltetec.plutostars.R.id.tv_name, model.getTitle());
        holder.setText(com.soltetec.plutostars.R.id.tv_time, DateUtil.formatTimeAgoFromString(model.getCtime_str()));

        // The source label is made visible on every bind, since EventAdapter fills the same layout
        // without touching it.
        holder.getView(R.id.tv_from).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_from, DisplayUtils.valueOrDash(model.getMedia()));
    }
}
