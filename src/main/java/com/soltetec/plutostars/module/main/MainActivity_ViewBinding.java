/*
 * ButterKnife binding for MainActivity. The constructor looks up the container, navigation bar and
 * guide stub in source and assigns them to the activity's fields, and unbind sets those fields
 * back to null. Each lookup throws if its view is missing or of another type. A second unbind
 * throws IllegalStateException because the first call clears target.
 */
package com.soltetec.plutostars.module.main;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mainContainer'", FrameLayout.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.guideStub = Utils.findRequiredViewAsType(source, R.id.vb_guide, "field 'guideStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.bottomNavigationView = null;
    target.guideStub = null;
  }
}
