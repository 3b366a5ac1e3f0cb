/*
 * Feeds a RecyclerView with a mixed list of news rows and marker rows. items holds NewsStock
 * objects and boxed Integers. getItemViewType returns 1 for a NewsStock and otherwise the Integer
 * itself: 3 for the more row, 4 for the ad row. onCreateViewHolder picks a layout from that type
 * and falls back to an empty view. setAdConfig must be called before setData, which rebuilds the
 * list and places the markers. Clicks on news, more and ad rows go to one OnNewsClickListener.
 */
package com.soltetec.newstar.module.news;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.NewsStock;

import java.util.ArrayList;
import java.util.List;

public class SecuritiesNewsAdapter extends RecyclerView.Adapter {
    /**
     * Raw list mixing NewsStock items and Integer markers whose value is the view type.
     */
    private List items;
    private boolean showMoreButton = false;
    /**
     * Read by setData when it rebuilds items; a change takes effect only at the next setData.
     */
    private boolean showWeChatAd = false;

    private OnNewsClickListener listener;

    /**
     * Handed to each ad holder when it is created.
     */
    private String adJump, adImageUrl;


    public interface OnNewsClickListener {
        void onAdClick(String url);

        void onNewsClick(NewsStock news);

        void onMoreClick();
    }

    public SecuritiesNewsAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Returns null for marker rows and for positions past the end.
     */
    public NewsStock getNewsStock(int position) {
        Object item = items != null && items.size() > position ? items.get(position) : null;
        if (item instanceof NewsStock) {
            return (NewsStock) item;
        }

        return null;
    }

    public void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the list from scratch. For example, three news items with both flags on become [n0,
     * 4, n1, n2, 3]: the ad goes after the first news item and the more row goes last.
     */
    public void setData(List<NewsStock> newsList) {
        items.clear();

        if (newsList != null && !newsList.isEmpty()) {
            //加载数据
            items.addAll(newsList);

            // 判断是否添加广告
            if (showWeChatAd) {
                items.add(1, 4);
            }

            //  判断是否添加查看更多
            if (showMoreButton) {
                // This is the one-argument add, so 3 is appended as a value, not used as an index.
                items.add(3);
            }
        } else {
            // 判断是否添加广告
            if (showWeChatAd) {
                // With no news, the list is just [4] when the ad is on and stays empty when it is
                // off, which gives a count of 0.
                items.add(4);
            }
        }
        notifyDataSetChanged();
    }


    public void setAdConfig(boolean showWeChatAd, String adJump, String adImageUrl) {
        this.showWeChatAd = showWeChatAd;
        this.adJump = adJump;
        this.adImageUrl = adImageUrl;
    }


    @Override
    public int getItemCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return 2;
        }
        NewsStock newsStock = getNewsStock(position);
        if (newsStock != null) {
            return 1;
        }
        // Any item that is neither a NewsStock nor an Integer would throw ClassCastException here.
        return (int) items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SecuritiesNewsViewHolder) {
            SecuritiesNewsViewHolder newsViewHolder = (SecuritiesNewsViewHolder) holder;
            NewsStock newsStock = getNewsStock(position);

            if (newsStock != null) {
                newsViewHolder.titleView.setText(newsStock.title);
                newsViewHolder.timeView.setText(newsStock.time);
                if (showMoreButton) {
                    // Hides the divider on the last news row. With the more row last, that news
                    // row sits at count-2; for example, [n0, 4, n1, n2, 3] has count 5 and hides
                    // n2's line at position 3.
                    newsViewHolder.lineView.setVisibility(position == getItemCount() - 2 ? View.GONE : View.VISIBLE);
                } else {
                    newsViewHolder.lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_securities_news, parent, false);
            viewHolder = new SecuritiesNewsViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_more, parent, false);
            viewHolder = new MoreViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copy_wechat_securities_news, parent, false);
            viewHolder = new WeChatViewHolder(view, adJump, adImageUrl);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_empty_view_new, parent, false);
            viewHolder = new EmptyViewHolder(view);
        }
        return viewHolder;
    }

    class SecuritiesNewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.soltetec.plutostars.R.id.tv_title)
        TextView titleView;
        @BindView(com.soltetec.plutostars.R.id.tv_time)
        TextView timeView;
        @BindView(R.id.line)
        View lineView;

        public SecuritiesNewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time because rows can shift after binding;
                        // it is NO_POSITION while a layout update is pending.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            NewsStock newsStock = getNewsStock(position);
                            if (newsStock != null) {
                                listener.onNewsClick(newsStock);
                            }
                        }
                    }
                }
            });

        }
    }

    class WeChatViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_ad)
        ImageView ad;

        public WeChatViewHolder(View itemView, String adJump, String adImageUrl) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click handler and image load are set only when both strings are non-empty;
            // otherwise the row keeps the layout's default image and does not respond to taps.
            if (!TextUtils.isEmpty(adJump) && !TextUtils.isEmpty(adImageUrl)) {
                itemView.setOnClickListener(v -> onAdClick(adJump, v));
                // The same placeholder is shown while loading and when loading fails.
                Glide.with(ad.getContext())
                        .load(adImageUrl)
                        .apply(new RequestOptions().placeholder(R.mipmap.ad_placeholder_opt_news)
                                .error(R.mipmap.ad_placeholder_opt_news)).into(ad);
            }
        }

        private void onAdClick(String adJump, View view) {
            if (listener != null) {
                listener.onAdClick(adJump);
            }
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });

        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no bound views; it only displays the empty layout.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
