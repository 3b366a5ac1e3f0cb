/*
 * Mutable box holding one comment object; the field can be reassigned and may be null.
 */
package com.soltetec.newstar.module.headline.detail;

import com.sina.ggt.httpprovider.data.VideoDetailCommentInfo;

public class CommentHolder {
  public VideoDetailCommentInfo comment;

  public CommentHolder(VideoDetailCommentInfo comment) {
    this.comment = comment;
  }
}
