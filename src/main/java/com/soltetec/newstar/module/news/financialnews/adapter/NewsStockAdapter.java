/*
 * Shows NewsStock items in a list, each row with a cover image, title and time, and passes row
 * taps to one listener. Callers fill the list with setNewsStocks and grow it with
 * appendNewsStocks, and both notify the RecyclerView so it rebinds. Each bind loads the cover
 * through Glide, sets the texts, attaches a click handler and decides whether the row's divider
 * shows.
 */
package com.soltetec.newstar.module.news.financialnews.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.support.core.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.NewsStock;

import java.util.ArrayList;
import java.util.List;

public class NewsStockAdapter extends RecyclerView.Adapter {

  /**
   * Owned by the adapter and never reassigned. Callers' items are copied into it with addAll, not
   * kept by reference.
   */
  private List<NewsStock> newsStocks = new ArrayList<>();

  /**
   * Replaces every item. A null or empty list returns early and keeps the current items, so this
   * cannot clear the adapter.
   */
  public void setNewsStocks(List<NewsStock> newsStocks) {
    if (newsStocks == null || newsStocks.isEmpty()) {
      return;
    }
    this.newsStocks.clear();
    this.newsStocks.addAll(newsStocks);
    notifyDataSetChanged();
  }

  /**
   * Adds to the end and notifies only the new range. For example, with 10 items and 5 appended,
   * the size becomes 15 and the insert starts at 15 - 5 = 10 with count 5.
   */
  public void appendNewsStocks(List<NewsStock> newsStocks) {
    if (newsStocks == null || newsStocks.isEmpty()) {
      return;
    }
    this.newsStocks.addAll(newsStocks);
    notifyItemRangeInserted(this.newsStocks.size() - newsStocks.size(), newsStocks.size());
  }

  /**
   * Returns null for an out-of-range position instead of throwing, and onBindViewHolder then
   * leaves that row unbound.
   */
  private NewsStock getNewsStock(int position) {
    if (position >= 0 && position < newsStocks.size()) {
      return newsStocks.get(position);
    }
    return null;
  }

  @Override
  public int getItemCount() {
    return newsStocks == null ? 0 : newsStocks.size();
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final NewsStock newsStock = getNewsStock(position);
    if (newsStock == null) {
      return;
    }
    // Requests the cover at 100 by 75 dp, with the same default logo shown while loading and on
    // error.
    RequestBuilder<Drawable> requestBuilder = Glide.with(holder.itemView.getContext())
        .load(newsStock.imageCover)
        .apply(new RequestOptions()
            .placeholder(R.mipmap.home_default_video_logo)
            .error(R.mipmap.home_default_video_logo)
            .override(ScreenUtil.dp2px(holder.itemView.getContext(), 100), ScreenUtil.dp2px(holder.itemView.getContext(), 75)));
    // The cast holds because onCreateViewHolder only creates NewsStockViewHolder.
    NewsStockViewHolder newsStockViewHolder = (NewsStockViewHolder) holder;
    requestBuilder.into(newsStockViewHolder.coverImage);
    newsStockViewHolder.dateView.setText(newsStock.time);
    newsStockViewHolder.titleView.setText(newsStock.title);
    // The listener field is read at tap time, so a listener set after binding is still called. The
    // tap is recorded for analytics whether or not a listener exists.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if (listener != null) {
          listener.onNewsClick(newsStock);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    updateDividerVisibility(newsStockViewHolder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new NewsStockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_djjp, parent, false));
  }

  // The last item shows no divider.
  private void updateDividerVisibility(NewsStockViewHolder holder, int position) {
    // For example, with 5 items, position 4 gets GONE and positions 0 to 3 get VISIBLE.
    int visibility = position == getItemCount() - 1 ? View.GONE : View.VISIBLE;
    holder.divider.setVisibility(visibility);
  }

  static class NewsStockViewHolder extends RecyclerView.ViewHolder {

    private final ImageView coverImage;
    private final TextView titleView;
    private final TextView dateView;
    private final View divider;

    /**
     * The image, title and date ids come from com.soltetec.plutostars.R, while the divider comes from
     * this app's R. The inflated layout must hold all four, or a field stays null and binding
     * fails.
     */
    public NewsStockViewHolder(View itemView) {
      super(itemView);
      coverImage = itemView.findViewById(com.soltetec.plutostars.R.id.iv);
      titleView = itemView.findViewById(com.soltetec.plutostars.R.id.tv_title);
      dateView = itemView.findViewById(com.soltetec.plutostars.R.id.tv_date);
      divider = itemView.findViewById(R.id.divider);
    }
  }

  public interface OnNewsClickListener {
    void onNewsClick(NewsStock newsStock);
  }

  /**
   * Null until setOnNewsClickListener is called.
   */
  private OnNewsClickListener listener;

  public void setOnNewsClickListener(OnNewsClickListener listener) {
    this.listener = listener;
  }
}
