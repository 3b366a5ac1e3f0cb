/*
 * Binds four views of a picture dialog. The constructor finds each one in the source view by id
 * and assigns it to the matching dialog field; unbind sets those fields back to null.
 */
package com.soltetec.newstar.support.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class PictureDialog_ViewBinding implements Unbinder {
  private PictureDialog target;

  public PictureDialog_ViewBinding(PictureDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.saveVew = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'saveVew'", TextView.class);
    target.pictureView = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'pictureView'", ImageView.class);
    target.closeView = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.iv_close, "field 'closeView'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    PictureDialog target = this.target;
    // A second unbind call fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveVew = null;
    target.pictureView = null;
    target.closeView = null;
    target.loadingView = null;
  }
}
