/*
 * Binds one news row of RealTimeDataAdapter by finding each of its views by id and storing it into
 * the matching field of RealTimeNormalViewHolder, then clears those fields on unbind. tv_content
 * and tv_time are looked up through the plutostars R class, the other ids through the newstar R
 * class.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.PatternTextView;
import com.soltetec.plutostars.R;

public class RealTimeDataAdapter$RealTimeNormalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null marks the bindings as cleared.
   */
  private RealTimeDataAdapter.RealTimeNormalViewHolder target;

  public RealTimeDataAdapter$RealTimeNormalViewHolder_ViewBinding(
      RealTimeDataAdapter.RealTimeNormalViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type,
    // and the quoted field name goes into that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", PatternTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.verticalView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_vertical, "field 'verticalView'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_top_container, "field 'topContainer'", LinearLayout.class);
    target.rvStock = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rv_stock, "field 'rvStock'", RecyclerView.class);
    target.topSpace = Utils.findRequiredView(source, com.soltetec.newstar.R.id.top_space, "field 'topSpace'");
    target.ivShare = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_share, "field 'ivShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    RealTimeDataAdapter.RealTimeNormalViewHolder target = this.target;
    // A second unbind throws instead of silently clearing nothing, because target was set to null
    // by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.time = null;
    target.verticalView = null;
    target.topContainer = null;
    target.rvStock = null;
    target.topSpace = null;
    target.ivShare = null;
  }
}
