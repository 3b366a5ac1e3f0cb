/*
 * Fills the four view fields of OptionalStockListFragment from the fragment's root view and clears
 * them on unbind. Each lookup fails with an exception if its id is missing or the view has another
 * type.
 */
package com.soltetec.newstar.module.quote.optional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;
import com.soltetec.newstar.support.widget.LoginFootBanner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OptionalStockListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind throws.
   */
  private OptionalStockListFragment target;

  @UiThread
  public OptionalStockListFragment_ViewBinding(OptionalStockListFragment target, View source) {
    this.target = target;

    // The ids come from three different R classes, matching the ids named in the fragment's
    // BindView annotations.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tipLoginBanner = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.lfb_tip_login_container, "field 'tipLoginBanner'", LoginFootBanner.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.mi, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.vp, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionalStockListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.titleBar = null;
    target.tipLoginBanner = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
