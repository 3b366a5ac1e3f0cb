/*
 * Binds the single teacherName TextView of a CommentSystemHintViewHolder when the row is created
 * and nulls it on unbind. A missing or wrongly typed view throws during construction, and a second
 * unbind throws IllegalStateException.
 */
package com.soltetec.newstar.module.live.comments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class CommentAdapter$CommentSystemHintViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.CommentSystemHintViewHolder target;

  public CommentAdapter$CommentSystemHintViewHolder_ViewBinding(
      CommentAdapter.CommentSystemHintViewHolder target, View source) {
    this.target = target;

    target.teacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'teacherName'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.CommentSystemHintViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacherName = null;
  }
}
