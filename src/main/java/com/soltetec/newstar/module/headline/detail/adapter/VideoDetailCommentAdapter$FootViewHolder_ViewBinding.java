/*
 * Binding for the comment list's footer holder: the constructor finds the "see more" TextView in
 * the inflated footer view and stores it on the holder, and unbind clears it again.
 */
package com.soltetec.newstar.module.headline.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class VideoDetailCommentAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private VideoDetailCommentAdapter.FootViewHolder target;

  public VideoDetailCommentAdapter$FootViewHolder_ViewBinding(VideoDetailCommentAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    target.tv_see_more = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'tv_see_more'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoDetailCommentAdapter.FootViewHolder target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_see_more = null;
  }
}
