/*
 * Connects the six view fields of a CommentRightViewHolder to the views of an own-comment row, and
 * releases them on unbind. Each lookup fails immediately if its id is missing or the view has the
 * wrong class. Unlike the left row, the comment container here is a FrameLayout found by
 * fl_comment_container. name and time use ids from com.soltetec.plutostars.R.
 */
package com.soltetec.newstar.module.live.comments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.PatternTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$CommentRightViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private CommentAdapter.CommentRightViewHolder target;

  public CommentAdapter$CommentRightViewHolder_ViewBinding(CommentAdapter.CommentRightViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name only appears in the exception thrown when the view is missing or of
    // another class.
    target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_time, "field 'time'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.fl_comment_container, "field 'commentContainer'", FrameLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.CommentRightViewHolder target = this.target;
    // Guards against releasing twice: the second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor filled, so the holder no longer keeps the row's views
    // alive.
    target.headPortrait = null;
    target.name = null;
    target.time = null;
    target.commentContainer = null;
    target.commentText = null;
    target.commentImage = null;
  }
}
