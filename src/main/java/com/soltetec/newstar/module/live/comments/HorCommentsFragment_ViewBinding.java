/*
 * Connects HorCommentsFragment's @BindView fields to the views inside a given root, and later
 * disconnects them. The constructor resolves all seven ids, two as plain Views and the rest cast
 * to their field types. unbind sets each field back to null and drops the target.
 */
package com.soltetec.newstar.module.live.comments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.TouchLocationLinearLayout;

public class HorCommentsFragment_ViewBinding implements Unbinder {
  private HorCommentsFragment target;

  public HorCommentsFragment_ViewBinding(HorCommentsFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw when an id is absent from the layout, naming the field in the
    // message, so a missing view fails here rather than later as a null field.
    target.comments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'comments'", RecyclerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.ll_root_container, "field 'root'", TouchLocationLinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.liveKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.fl_live_keyboard_container, "field 'liveKeyboardContainer'", FrameLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.vTopGap = Utils.findRequiredView(source, R.id.v_top_gap, "field 'vTopGap'");
    target.bottomInputLayout = Utils.findRequiredView(source, R.id.ll_bottom_input_layout, "field 'bottomInputLayout'");
  }

  @Override
  public void unbind() {
    HorCommentsFragment target = this.target;
    // A second unbind throws, since the first already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.comments = null;
    target.root = null;
    target.refreshLayout = null;
    target.liveKeyboardContainer = null;
    target.progressContent = null;
    target.vTopGap = null;
    target.bottomInputLayout = null;
  }
}
