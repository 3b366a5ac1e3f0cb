/*
 * Wires a comment row holder to the views of its inflated layout and later detaches them. The
 * constructor looks up each view by id under the given root and stores it in the matching holder
 * field. unbind drops the holder reference first and then nulls every field, so the holder no
 * longer keeps the views reachable. unbind may run only once.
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

public class HorCommentAdapter$CommentLeftViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already released.
   */
  private HorCommentAdapter.CommentLeftViewHolder target;

  public HorCommentAdapter$CommentLeftViewHolder_ViewBinding(HorCommentAdapter.CommentLeftViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, with a message
    // naming the field given in the text argument.
    target.teacherTag = Utils.findRequiredViewAsType(source, R.id.iv_teacher_tag, "field 'teacherTag'", ImageView.class);
    // This id comes from a separate resource class, so it must still exist in the layout inflated
    // for this holder.
    target.time = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_time, "field 'time'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.rl_comment_container, "field 'commentContainer'", RelativeLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
    target.marketingAd = Utils.findRequiredViewAsType(source, R.id.tv_marketing_ad, "field 'marketingAd'", TextView.class);
    target.previousVideoContainer = Utils.findRequiredViewAsType(source, R.id.ll_previous_video_container, "field 'previousVideoContainer'", LinearLayout.class);
    target.playVideo = Utils.findRequiredViewAsType(source, R.id.iv_play_video, "field 'playVideo'", ImageView.class);
    // Plain View fields use findRequiredView, which checks only that the id exists and does no
    // cast.
    target.redPoint = Utils.findRequiredView(source, R.id.v_red_point, "field 'redPoint'");
    target.voiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'voiceDuration'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'videoTitle'", TextView.class);
    target.imageAnswerView = Utils.findRequiredViewAsType(source, R.id.iv_answer, "field 'imageAnswerView'", RoundedImageView.class);
    target.textAnswerView = Utils.findRequiredViewAsType(source, R.id.ptv_answer, "field 'textAnswerView'", PatternTextView.class);
    // The divider view is stored in cl_parent, and setParentCommentVisible toggles it together
    // with tv_parent_comment.
    target.cl_parent = Utils.findRequiredView(source, R.id.v_comment_divider, "field 'cl_parent'");
    target.tv_parent_comment = Utils.findRequiredViewAsType(source, R.id.tv_parent_comment, "field 'tv_parent_comment'", PatternTextView.class);
  }

  @Override
  public void unbind() {
    HorCommentAdapter.CommentLeftViewHolder target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacherTag = null;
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
    target.cl_parent = null;
    target.tv_parent_comment = null;
  }
}
