/*
 * Connects HeadlineFragment's three view fields to views found by id in the inflated layout, and
 * clears them again. The constructor assigns the fields on the target, and unbind sets them back
 * to null and drops the target, so a second unbind fails.
 */
package com.soltetec.newstar.module.headline;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;
import com.soltetec.plutostars.R;

public class HeadlineFragment_ViewBinding implements Unbinder {
  private HeadlineFragment target;

  public HeadlineFragment_ViewBinding(HeadlineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.new_home_view_page, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.new_home_tab_layout, "field 'tabLayout'", FixedIndicatorTabLayout.class);
    target.flHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'flHeader'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HeadlineFragment target = this.target;
    // The target is cleared before the fields, so any later unbind call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.flHeader = null;
  }
}
