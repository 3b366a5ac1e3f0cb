/*
 * Binds the hint row's single text view by id when the holder is built and clears it on unbind,
 * which may run only once.
 */
package com.soltetec.newstar.module.live.comments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class HorCommentAdapter$CommentSystemHintViewHolder_ViewBinding implements Unbinder {
  private HorCommentAdapter.CommentSystemHintViewHolder target;

  public HorCommentAdapter$CommentSystemHintViewHolder_ViewBinding(
      HorCommentAdapter.CommentSystemHintViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView.
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'teacherName'", TextView.class);
  }

  @Override
  public void unbind() {
    HorCommentAdapter.CommentSystemHintViewHolder target = this.target;
    // A second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacherName = null;
  }
}
