/*
 * Fills the three view fields of OptionalStockSettingActivity by finding required views by id in
 * the source view, and sets them back to null on unbind. Each lookup throws when a view is missing
 * or has the wrong type. unbind works only once.
 */
package com.soltetec.newstar.module.quote.setting;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorneza.trade.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.module.quote.setting.view.OptionalStockSettingTitleBar;

public class OptionalStockSettingActivity_ViewBinding implements Unbinder {
  private OptionalStockSettingActivity target;

  public OptionalStockSettingActivity_ViewBinding(OptionalStockSettingActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", OptionalStockSettingTitleBar.class);
    target.tabLayoutOptionalSetting = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tab_layout_optional_setting, "field 'tabLayoutOptionalSetting'", SlidingTabLayout.class);
    target.viewPagerOptionalSetting = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.view_pager_optional_setting, "field 'viewPagerOptionalSetting'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OptionalStockSettingActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException, so a double
    // teardown shows up as an error instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tabLayoutOptionalSetting = null;
    target.viewPagerOptionalSetting = null;
  }
}
