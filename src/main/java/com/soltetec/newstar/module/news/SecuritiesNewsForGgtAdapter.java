/*
 * Feeds a RecyclerView with news rows, an optional ad row and an optional "more" footer, all kept
 * in one untyped list. News objects and Integer markers share items: getItemViewType turns a News
 * into ITEM and otherwise returns the marker itself as the view type. onCreateViewHolder then maps
 * each type to a layout and holder. setAdConfig must run before setNews, because setNews reads
 * showAd to place the ad marker and onCreateViewHolder hands jumpUrl and linkUrl to the ad holder.
 * Row clicks are reported through NewsClickListener.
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
import com.soltetec.newstar.support.util.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class SecuritiesNewsForGgtAdapter extends RecyclerView.Adapter {
  /**
   * AD and MORE are also stored in items as Integer markers, so every code must differ from the
   * others.
   */
  private static final int AD = 4;
  private static final int MORE = 3;
  private static final int EMPTY = 2;
  private static final int ITEM = 1; // layout at item_home_securities_news.xml

  /**
   * Mixes NewsInfo.News objects and Integer view-type markers; it is created here and only cleared
   * or added to, never replaced.
   */
  private List items = new ArrayList<>();

  private NewsClickListener listener;
  private boolean showAd = false;
  private boolean showMoreFooter = false;

  /**
   * Returns null for a position past the end or for a marker slot, which is how callers tell news
   * rows from ad and footer rows.
   */
  public NewsInfo.News getNews(int position) {
    Object item = items != null && items.size() > position ? items.get(position) : null;
    if (!(item instanceof NewsInfo.News)) {
      return null;
    }
    return (NewsInfo.News) item;
  }

  private String jumpUrl;
  private String linkUrl;

  public void setListener(NewsClickListener listener) {
    this.listener = listener;
  }

  /**
   * Rebuilds items from scratch: the ad marker goes at index 1, right after the first news item,
   * and the footer marker goes at the end. Example: three news with both flags on gives [N0, AD,
   * N1, N2, MORE], five rows. A null or empty list with showAd gives only [AD].
   */
  public void setNews(List<NewsInfo.News> news) {
    items.clear();
    if (news != null && !news.isEmpty()) {
      items.addAll(news);
      if (showAd) {
        items.add(1, AD);
      }
      if (showMoreFooter) {
        items.add(MORE);
      }
    } else {
      if (showAd) {
        items.add(AD);
      }
    }
    notifyDataSetChanged();
  }

  public void setAdConfig(boolean showAd, String jumpUrl, String linkUrl) {
    this.showAd = showAd;
    this.jumpUrl = jumpUrl;
    this.linkUrl = linkUrl;
  }

  /**
   * Adds the items at the end without inserting any markers; news must not be null, since
   * ArrayList.addAll throws a NullPointerException on null.
   */
  public void appendNews(List<NewsInfo.News> news) {
    items.addAll(news);
    notifyDataSetChanged();
  }

  public interface NewsClickListener {
    void onMoreClick();

    void onNewsClick(NewsInfo.News news);

    void onAdClick(String url);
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
      return EMPTY;
    }
    NewsInfo.News news = getNews(position);
    if (news != null) {
      return ITEM;
    } else {
      // Any slot that is not a News is taken to hold an Integer marker, so anything else placed in
      // items would fail this cast.
      return (Integer) items.get(position);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof SecuritiesNewsViewHolder) {
      SecuritiesNewsViewHolder viewHolder = (SecuritiesNewsViewHolder) holder;
      NewsInfo.News news = getNews(position);
      if (news != null) {
        viewHolder.titleView.setText(news.title);
        viewHolder.timeView.setText(DateUtil.formatRelativeDay(new org.joda.time.DateTime(news.publishTime)));
        if (showMoreFooter) {
          // The divider is hidden under the last news row, which sits at count - 2 when the footer
          // follows it and at count - 1 otherwise. Example: four items and no footer hide it at
          // position 3.
          viewHolder.lineView.setVisibility(position == (getItemCount() - 2) ? View.GONE : View.VISIBLE);
        } else {
          viewHolder.lineView.setVisibility(position == (getItemCount() - 1) ? View.GONE : View.VISIBLE);
        }
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == ITEM) {
      return new SecuritiesNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_securities_news, parent, false));
    }

    if (viewType == MORE) {
      return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_more, parent, false));
    }

    if (viewType == AD) {
      return new WeChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copy_wechat_securities_news, parent, false), jumpUrl, linkUrl);
    }

    // Every other view type, such as EMPTY, gets the empty-state layout.
    return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_empty_view_new, parent, false));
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
        @SensorsDataInstrumented
        public void onClick(View v) {
          if (listener != null) {
            // The position is read at click time because holders are reused. NO_POSITION means the
            // holder has no current adapter position, and a marker slot yields no news.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {

              NewsInfo.News news = getNews(position);
              if (news != null) {
                listener.onNewsClick(news);
              }
            }
          }
          // The analytics click is recorded whether or not a listener is set.
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }

  }

  class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
      super(itemView);
    }
  }

  class MoreViewHolder extends RecyclerView.ViewHolder {

    public MoreViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          if (listener != null) {
            listener.onMoreClick();
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }
  }

  class WeChatViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_ad)
    ImageView adImage;

    public WeChatViewHolder(View itemView, String jumpUrl, String linkUrl) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Without both URLs the ad row gets neither a click handler nor an image load.
      if (!TextUtils.isEmpty(jumpUrl) && !TextUtils.isEmpty(linkUrl)) {
        itemView.setOnClickListener(view -> openLink(jumpUrl, view));
        // The same placeholder drawable shows while loading and when the load fails.
        Glide.with(adImage.getContext()).load(linkUrl)
                .apply(new RequestOptions().placeholder(R.mipmap.ad_placeholder_opt_news).error(R.mipmap.ad_placeholder_opt_news))
                .into(adImage);
      }

    }

    private void openLink(String jumpUrl, View view) {
      if (listener != null) {
        listener.onAdClick(jumpUrl);
      }
    }
  }
}
