/*
 * Assigns each of the fragment's bound view fields from the inflated layout when it is
 * constructed, and unbind nulls them again. The target reference is held only between these two
 * calls.
 */
package com.soltetec.newstar.module.headline.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

/**
 * Binds the fragment's views; ProgressContent comes from com.soltetec.plutostars.R, the other views
 * from com.soltetec.newstar.R.
 */
public class VideoCommentFragmentNew_ViewBinding implements Unbinder {
  private VideoCommentFragmentNew target;

  public VideoCommentFragmentNew_ViewBinding(VideoCommentFragmentNew target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field description is included in that error message.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
    target.recycleView_comment = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rv_comment, "field 'recycleView_comment'", RecyclerView.class);
    target.ll__container = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_comment_container, "field 'll__container'", LinearLayout.class);
    target.comment_sum = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.comment_sum, "field 'comment_sum'", TextView.class);
    target.like_sum = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_like_sum, "field 'like_sum'", TextView.class);
    target.wait_comment = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_wait_comment, "field 'wait_comment'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoCommentFragmentNew target = this.target;
    // unbind works once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a retry after this point also throws.
    this.target = null;

    target.progressContent = null;
    target.recycleView_comment = null;
    target.ll__container = null;
    target.comment_sum = null;
    target.like_sum = null;
    target.wait_comment = null;
  }
}
