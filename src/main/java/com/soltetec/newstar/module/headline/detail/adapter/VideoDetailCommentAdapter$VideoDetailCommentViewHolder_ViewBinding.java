/*
 * Binding for a comment row holder: the constructor finds each required child view of the row by
 * id and writes it into the holder's fields, and unbind releases the target and sets those fields
 * back to null.
 */
package com.soltetec.newstar.module.headline.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.PatternTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoDetailCommentAdapter$VideoDetailCommentViewHolder_ViewBinding implements Unbinder {
  private VideoDetailCommentAdapter.VideoDetailCommentViewHolder target;

  public VideoDetailCommentAdapter$VideoDetailCommentViewHolder_ViewBinding(VideoDetailCommentAdapter.VideoDetailCommentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the row layout or its view has
    // another type, so the inflated layout must hold all six views.
    target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
    // Uses com.soltetec.plutostars.R like the holder's @BindView, so the two must change together.
    target.name = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'content'", PatternTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'time'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'num'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like_clike, "field 'ivLike'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoDetailCommentAdapter.VideoDetailCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above instead of
    // nulling the fields twice.
    this.target = null;

    target.headPortrait = null;
    target.name = null;
    target.content = null;
    target.time = null;
    target.num = null;
    target.ivLike = null;
  }
}
