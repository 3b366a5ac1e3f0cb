/*
 * Binds the five views of a BigVItemNoLiveViewHolder from a source view and later clears them. The
 * constructor looks up each view by id and casts it to the field's type. unbind nulls the fields
 * and its own target reference, so a second call fails with IllegalStateException.
 */
package com.soltetec.newstar.support.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BigVItemViewHolder$BigVItemNoLiveViewHolder_ViewBinding implements Unbinder {
  private BigVItemViewHolder.BigVItemNoLiveViewHolder target;

  @UiThread
  public BigVItemViewHolder$BigVItemNoLiveViewHolder_ViewBinding(
      BigVItemViewHolder.BigVItemNoLiveViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and names
    // the field in its message.
    target.noLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_live_title, "field 'noLiveTitle'", TextView.class);
    target.noLiveDescription = Utils.findRequiredViewAsType(source, R.id.tv_no_live_description, "field 'noLiveDescription'", TextView.class);
    target.noLiveBtText = Utils.findRequiredViewAsType(source, R.id.tv_no_live_bt, "field 'noLiveBtText'", TextView.class);
    target.noLiveMore = Utils.findRequiredViewAsType(source, R.id.tv_no_live_more, "field 'noLiveMore'", TextView.class);
    // The avatar id comes from the com.soltetec.plutostars R class, matching the annotation on the
    // holder's avatar field.
    target.avatar = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.civ_avatar, "field 'avatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigVItemViewHolder.BigVItemNoLiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, marking the binding as
    // cleared.
    this.target = null;

    target.noLiveTitle = null;
    target.noLiveDescription = null;
    target.noLiveBtText = null;
    target.noLiveMore = null;
    target.avatar = null;
  }
}
