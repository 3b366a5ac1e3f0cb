package com.soltetec.newstar.module.live.comments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.TouchLocationLinearLayout;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  private View teacherFilterView;

  private View questionFilterView;

  public CommentsFragment_ViewBinding(final CommentsFragment target, View source) {
    this.target = target;

    View view;
    target.comments = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'comments'", RecyclerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.ll_root_container, "field 'root'", TouchLocationLinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.liveKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.fl_live_keyboard_container, "field 'liveKeyboardContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_comments_teacher_filter, "field 'teacherCommentSwitch' and method 'onTeacherFilterComments'");
    target.teacherCommentSwitch = Utils.castView(view, R.id.iv_comments_teacher_filter, "field 'teacherCommentSwitch'", ImageView.class);
    teacherFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTeacherFilterComments(clicked);
      }
    });
    target.rlCommentsQuestion = Utils.findRequiredViewAsType(source, R.id.rl_comments_question_filter, "field 'rlCommentsQuestion'", RelativeLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.tv_answer_sum = Utils.findRequiredViewAsType(source, R.id.tv_answer_sum, "field 'tv_answer_sum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_comments_question_filter, "field 'iv_comments_question_filter' and method 'onQuestionEnterClicked'");
    target.iv_comments_question_filter = Utils.castView(view, R.id.iv_comments_question_filter, "field 'iv_comments_question_filter'", ImageView.class);
    questionFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onQuestionEnterClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comments = null;
    target.root = null;
    target.refreshLayout = null;
    target.liveKeyboardContainer = null;
    target.teacherCommentSwitch = null;
    target.rlCommentsQuestion = null;
    target.progressContent = null;
    target.tv_answer_sum = null;
    target.iv_comments_question_filter = null;

    teacherFilterView.setOnClickListener(null);
    teacherFilterView = null;
    questionFilterView.setOnClickListener(null);
    questionFilterView = null;
  }
}
