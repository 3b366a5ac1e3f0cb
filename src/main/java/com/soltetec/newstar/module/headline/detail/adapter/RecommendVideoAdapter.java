/*
 * Binds recommended-video rows in a recycler list. convert fills the title, author name, play
 * count and background image from a RecommendInfo. onCreateViewHolder inflates the row layout for
 * view type 0 and a footer layout for every other view type.
 */
package com.soltetec.newstar.module.headline.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseQuoteAdapter;
import com.soltetec.newstar.support.util.DisplayUtils;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.sina.ggt.httpprovider.data.RecommendAttr;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.RecommendInfo;

public class RecommendVideoAdapter extends BaseQuoteAdapter {
    @Override
    protected int getLayoutId() {
        return R.layout.item_video_recommend;
    }

    @Override
    protected void convert(BaseViewHolder2 holder, Object item) {
        Context context = holder.itemView.getContext();
        // The cast assumes every item bound here is a RecommendInfo; any other item type throws
        // ClassCastException.
        RecommendInfo recommend = (RecommendInfo) item;
        RecommendAttr attr = recommend.attribute;
        RecommendAuthor author = recommend.author;
        holder.setText(com.soltetec.plutostars.R.id.tv_title, DisplayUtils.valueOrDash(recommend.title));
        // A null author is shown as the literal "--" instead of being dereferenced.
        holder.setText(com.soltetec.plutostars.R.id.tv_name, author== null ? "--" : DisplayUtils.valueOrDash(author.name));
        // hitCount is turned into text by string concatenation and then substituted into the
        // localized pattern; for example, 1200 is passed in as "1200".
        holder.setText(R.id.tv_play_times,String.format(context.getString(R.string.video_play_times),recommend.hitCount+""));
        ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
        // A null attribute and an empty bgImageUrl both end in the same empty-string load. The
        // placeholder and error drawables are the same logo, so a pending load and a failed load
        // look identical.
        Glide.with(context)
                .asDrawable()
                .load(attr == null ? "" : !TextUtils.isEmpty(attr.bgImageUrl) ? attr.bgImageUrl : "")
                .apply(new RequestOptions().placeholder(R.mipmap.home_default_news_logo).error(R.mipmap.home_default_news_logo))
                .into(imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only view type 0 gets a BaseViewHolder2 row, so convert's holder cast relies on footer
        // rows never reaching it.
        if (viewType == 0) {
            BaseViewHolder2 viewHolder = BaseViewHolder2.create(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(), viewGroup, false));
            return viewHolder;
        } else {
            return new FooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_video_detail_recommend_footer, viewGroup, false));
        }
    }
}
