/*
 * Binds the dialog's four view fields by id from the given root view, failing with a message that
 * names the field when a view is missing or of the wrong type; unbind sets them back to null.
 */
package com.soltetec.newstar.support.widget.picture;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.LoadingView;

public class MultiPictureDialog_ViewBinding implements Unbinder {
  private MultiPictureDialog target;

  public MultiPictureDialog_ViewBinding(MultiPictureDialog target, View source) {
    this.target = target;

    target.saveVew = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'saveVew'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_picture, "field 'viewPager'", ViewPager.class);
    // closeView's id comes from the app module's R class, while the others come from the library's
    // R class.
    target.closeView = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.iv_close, "field 'closeView'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    MultiPictureDialog target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveVew = null;
    target.viewPager = null;
    target.closeView = null;
    target.loadingView = null;
  }
}
