/*
 * Connects each view field of a CommentLeftViewHolder to the matching view in a left-side comment
 * row, and later releases those references. The constructor looks up every id under the source
 * view through Butter Knife's Utils helpers and assigns the result straight into the holder. A
 * missing view, or one of the wrong class, fails right there rather than at first use. unbind
 * forgets the holder and nulls every field it set, and it can succeed only once per binding.
 */
package com.soltetec.newstar.module.live.comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.PatternTextView;
import com.soltetec.newstar.support.widget.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$CommentLeftViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null by unbind, and that null is how a
   * second unbind call is detected.
   */
  private CommentAdapter.CommentLeftViewHolder target;

  public CommentAdapter$CommentLeftViewHolder_ViewBinding(CommentAdapter.CommentLeftViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted field name is only used in that error message.
    target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
    target.teacherTag = Utils.findRequiredViewAsType(source, R.id.iv_teacher_tag, "field 'teacherTag'", ImageView.class);
    // name and time take their ids from com.soltetec.plutostars.R rather than this module's R, so
    // the left row layout must contain views with those ids.
    target.name = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_time, "field 'time'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.rl_comment_container, "field 'commentContainer'", RelativeLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
    target.marketingAd = Utils.findRequiredViewAsType(source, R.id.tv_marketing_ad, "field 'marketingAd'", TextView.class);
    target.previousVideoContainer = Utils.findRequiredViewAsType(source, R.id.ll_previous_video_container, "field 'previousVideoContainer'", LinearLayout.class);
    target.playVideo = Utils.findRequiredViewAsType(source, R.id.iv_play_video, "field 'playVideo'", ImageView.class);
    // redPoint and questionCutView are bound with findRequiredView, so they are kept as plain View
    // with no type check.
    target.redPoint = Utils.findRequiredView(source, R.id.v_red_point, "field 'redPoint'");
    target.voiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'voiceDuration'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'videoTitle'", TextView.class);
    target.imageAnswerView = Utils.findRequiredViewAsType(source, R.id.iv_answer, "field 'imageAnswerView'", RoundedImageView.class);
    target.textAnswerView = Utils.findRequiredViewAsType(source, R.id.ptv_answer, "field 'textAnswerView'", PatternTextView.class);
    target.questionCutView = Utils.findRequiredView(source, R.id.v_question_line, "field 'questionCutView'");
    target.question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'question'", PatternTextView.class);
    target.tvSeries = Utils.findRequiredViewAsType(source, R.id.tv_series, "field 'tvSeries'", TextView.class);
    // cl_parent is filled from the v_comment_divider id; the holder's setParentVisible shows and
    // hides it together with tv_parent_comment.
    target.cl_parent = Utils.findRequiredView(source, R.id.v_comment_divider, "field 'cl_parent'");
    target.tv_parent_comment = Utils.findRequiredViewAsType(source, R.id.tv_parent_comment, "field 'tv_parent_comment'", PatternTextView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.CommentLeftViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so they can be freed
    // even if the holder object outlives them.
    target.headPortrait = null;
    target.teacherTag = null;
    target.name = null;
    target.time = null;
    target.commentContainer = null;
    target.commentText = null;
    target.commentImage = null;
    target.marketingAd = null;
    target.previousVideoContainer = null;
    target.playVideo = null;
    target.redPoint = null;
    target.voiceDuration = null;
    target.videoTitle = null;
    target.imageAnswerView = null;
    target.textAnswerView = null;
    target.questionCutView = null;
    target.question = null;
    target.tvSeries = null;
    target.cl_parent = null;
    target.tv_parent_comment = null;
  }
}
