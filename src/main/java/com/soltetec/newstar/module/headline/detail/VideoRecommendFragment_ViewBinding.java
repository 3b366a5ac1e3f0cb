/*
 * Binds the progress container and the list of VideoRecommendFragment from its layout and clears
 * them on unbind. Both views are required, so a missing id fails during binding, and a second
 * unbind throws.
 */
package com.soltetec.newstar.module.headline.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class VideoRecommendFragment_ViewBinding implements Unbinder {
  private VideoRecommendFragment target;

  @UiThread
  public VideoRecommendFragment_ViewBinding(VideoRecommendFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recycleView'", FixedRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so that the fragment's callbacks see null after the view is destroyed
    // and skip their work.
    target.progressContent = null;
    target.recycleView = null;
  }
}
