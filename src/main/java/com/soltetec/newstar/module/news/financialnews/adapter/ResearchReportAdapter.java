/*
 * Shows ResearchReport items in a list, each row with a cover image, title and a formatted date,
 * and passes row taps to one listener. setResearchReports replaces the items and
 * appendResearchReports adds to the end, and each notifies the RecyclerView. Binding loads the
 * cover through Glide and parses the report's date string with a Joda pattern before handing it to
 * DateUtil for display. It also hides the divider on the last row.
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
import com.soltetec.newstar.support.util.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.ResearchReport;

import java.util.ArrayList;
import java.util.List;

public class ResearchReportAdapter extends RecyclerView.Adapter {

  /**
   * Owned by the adapter and never reassigned. Incoming reports are copied in with addAll.
   */
  private List<ResearchReport> researchReports = new ArrayList<>();

  /**
   * Replaces all items and rebinds everything. A null or empty argument returns early, so the old
   * reports stay on screen.
   */
  public void setResearchReports(List<ResearchReport> researchReports) {
    if (researchReports == null || researchReports.isEmpty()) {
      return;
    }
    this.researchReports.clear();
    this.researchReports.addAll(researchReports);
    notifyDataSetChanged();
  }

  /**
   * Notifies only the inserted range. For example, with 20 reports and 10 appended, the size is 30
   * and the range starts at 30 - 10 = 20 with count 10.
   */
  public void appendResearchReports(List<ResearchReport> researchReports) {
    if (researchReports == null || researchReports.isEmpty()) {
      return;
    }
    this.researchReports.addAll(researchReports);
    notifyItemRangeInserted(this.researchReports.size() - researchReports.size(), researchReports.size());
  }

  /**
   * Returns null outside 0 to size - 1, and the bind then leaves that row untouched.
   */
  private ResearchReport getResearchReport(int position) {
    if (position >= 0 && position < researchReports.size()) {
      return researchReports.get(position);
    }
    return null;
  }

  @Override
  public int getItemCount() {
    return researchReports == null ? 0 : researchReports.size();
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    final ResearchReport researchReport = getResearchReport(position);
    if (researchReport == null) {
      return;
    }
    // Requests the cover at 100 by 75 dp, with the small default placeholder shown while loading
    // and on error.
    RequestBuilder<Drawable> requestBuilder = Glide.with(holder.itemView.getContext())
        .load(researchReport.cover)
        .apply(new RequestOptions()
            .placeholder(R.mipmap.ggt_bg_default_placeholder_small)
            .error(R.mipmap.ggt_bg_default_placeholder_small)
            .override(ScreenUtil.dp2px(holder.itemView.getContext(), 100), ScreenUtil.dp2px(holder.itemView.getContext(), 75)));

    // Safe to cast because onCreateViewHolder only builds ResearchReportViewHolder.
    ResearchReportViewHolder researchReportViewHolder = (ResearchReportViewHolder) holder;
    requestBuilder.into(researchReportViewHolder.coverImage);
    // getDateTime must match yyyy-MM-dd HH:mm:ss exactly, because Joda's parseDateTime throws
    // IllegalArgumentException on text that does not match, which ends this bind. A new formatter
    // is built on every bind, and the parsed value goes to DateUtil.formatRelativeMonthDay.
    researchReportViewHolder.dateView.setText(DateUtil.formatRelativeMonthDay(org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(researchReport.getDateTime())));
    researchReportViewHolder.titleView.setText(researchReport.title);

    // Reads the listener when the row is tapped, not when it is bound. The analytics call runs on
    // every tap, even with no listener.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if (listener != null) {
          listener.onResearchReportClick(researchReport);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    updateDividerVisibility(researchReportViewHolder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ResearchReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_nc, parent, false));
  }

  // The last item shows no divider.
  private void updateDividerVisibility(ResearchReportViewHolder holder, int position) {
    // For example, with 3 reports, position 2 hides its divider while positions 0 and 1 show
    // theirs.
    int visibility = position == getItemCount() - 1 ? View.GONE : View.VISIBLE;
    holder.divider.setVisibility(visibility);
  }

  public static class ResearchReportViewHolder extends RecyclerView.ViewHolder {

    private final ImageView coverImage;
    private final TextView titleView;
    private final TextView dateView;
    private final View divider;

    /**
     * Three ids resolve against com.soltetec.plutostars.R and the divider against this app's R.
     * item_news_nc must define all four.
     */
    public ResearchReportViewHolder(View itemView) {
      super(itemView);
      coverImage = itemView.findViewById(com.soltetec.plutostars.R.id.iv);
      titleView = itemView.findViewById(com.soltetec.plutostars.R.id.tv_title);
      dateView = itemView.findViewById(com.soltetec.plutostars.R.id.tv_date);
      divider = itemView.findViewById(R.id.divider);
    }
  }

  public interface OnResearchReportClickListener {
    void onResearchReportClick(ResearchReport researchReport);
  }

  /**
   * Null until setOnResearchReportClickListener is called.
   */
  private OnResearchReportClickListener listener;

  public void setOnResearchReportClickListener(OnResearchReportClickListener listener) {
    this.listener = listener;
  }

}
