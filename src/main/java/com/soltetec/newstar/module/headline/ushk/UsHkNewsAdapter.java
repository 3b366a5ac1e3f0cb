/*
 * Concrete news adapter. It inflates one row layout per news item and binds the title, a compact
 * date, the source and an optional thumbnail. The news type given at construction is passed back
 * with every click. Row dividers are shown or hidden by position, so the last row joins the footer
 * that the base adds.
 */
package com.soltetec.newstar.module.headline.ushk;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.base.Strings;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.util.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.StockNews;

public final class UsHkNewsAdapter extends NewsListAdapter {

    private String newsType;

    /**
     * Looks up each child view once when the row is created, so binding does no view searches.
     * Binding checks every view for null, so a layout missing one of them still binds.
     */
    public static final class UsHkNewsViewHolder extends NewsViewHolder {

        private final TextView titleView;

        private final ImageView thumbnailView;

        private final TextView dateView;
        private final View bottomCutLine;
        private final TextView sourceView;

        public UsHkNewsViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(com.soltetec.plutostars.R.id.tv_title);
            this.thumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail);
            this.dateView = (TextView) view.findViewById(com.soltetec.plutostars.R.id.tv_date);
            this.bottomCutLine = view.findViewById(com.soltetec.plutostars.R.id.v_bottom_cut_line);
            this.sourceView = (TextView) view.findViewById(R.id.tv_source);
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final ImageView getThumbnailView() {
            return this.thumbnailView;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final View getBottomCutLine() {
            return this.bottomCutLine;
        }

        public final TextView getSourceView() {
            return this.sourceView;
        }
    }

    public UsHkNewsAdapter(String newsType) {
        this.newsType = newsType;
    }

    @Override
    public RecyclerView.ViewHolder createNewsViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.item_home_hk_us_news, viewGroup, false);
        return new UsHkNewsViewHolder(itemView);
    }

    @Override
    public void bindNewsViewHolder(NewsListAdapter.NewsViewHolder newsViewHolder, int position) {
        // Binding is skipped for positions with no news and for holders of other types.
        StockNews news = getNews(position);
        if (news == null || !(newsViewHolder instanceof UsHkNewsViewHolder)) {
            return;
        }
        UsHkNewsViewHolder usHkNewsViewHolder = (UsHkNewsViewHolder) newsViewHolder;
        TextView titleView = usHkNewsViewHolder.getTitleView();
        if (titleView != null) {
            titleView.setText(news.title);
        }
        TextView dateView = usHkNewsViewHolder.getDateView();
        if (dateView != null) {
            // publishTime is passed to DateUtil.formatCompactDate as it stands.
            dateView.setText(DateUtil.formatCompactDate(news.publishTime));
        }
        TextView sourceView = usHkNewsViewHolder.getSourceView();
        if (sourceView != null) {
            sourceView.setText(news.source);
        }
        // news.attribute must be non-null. A null or empty URL hides the thumbnail with GONE,
        // so the text takes its space.
        if (Strings.isNullOrEmpty(news.attribute.imageUrl)) {
            ImageView thumbnailView = usHkNewsViewHolder.getThumbnailView();
            if (thumbnailView != null) {
                thumbnailView.setVisibility(View.GONE);
            }
        } else {
            // Set visible again because a recycled holder may still be GONE from a row without an
            // image.
            ImageView thumbnailView = usHkNewsViewHolder.getThumbnailView();
            if (thumbnailView != null) {
                thumbnailView.setVisibility(View.VISIBLE);
            }
            RequestBuilder<Drawable> requestBuilder = Glide.with(newsViewHolder.itemView.getContext()).load(news.attribute.imageUrl);
            RequestOptions options = new RequestOptions();
            // thumbnail size of 100dp x 75dp
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, NBApplication.getInstance().getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75.0f, NBApplication.getInstance().getResources().getDisplayMetrics());
            // override decodes the image at the row's pixel size. The same placeholder covers both
            // loading and failure. thumbnail(0.1f) first shows a copy at a tenth of that size
            // while the full image loads.
            requestBuilder.apply(options.override(width, height).placeholder(R.mipmap.placeholder_index_banner_news).error(R.mipmap.placeholder_index_banner_news)).thumbnail(0.1f).into(usHkNewsViewHolder.getThumbnailView());
        }
        // The listener captures this row's news, so a click reports the item last bound. Binding
        // again replaces the listener.
        newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                NewsListAdapter.NewsListCallback callback = UsHkNewsAdapter.this.getNewsListCallback();
                if (callback != null) {
                    callback.onNewsClick(news, UsHkNewsAdapter.this.getNewsType());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The last news row hides its divider with INVISIBLE, keeping row height, since the
        // footer follows; other rows set it visible again because holders are recycled.
        if (position == getNewsList().size() - 1) {
            View bottomCutLine = usHkNewsViewHolder.getBottomCutLine();
            if (bottomCutLine != null) {
                bottomCutLine.setVisibility(View.INVISIBLE);
                return;
            }
            return;
        }
        View bottomCutLine = usHkNewsViewHolder.getBottomCutLine();
        if (bottomCutLine != null) {
            bottomCutLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sent with every news click so the callback knows which list the item came from.
     */
    public final String getNewsType() {
        return this.newsType;
    }
}
