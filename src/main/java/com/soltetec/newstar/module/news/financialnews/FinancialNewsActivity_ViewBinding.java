/*
 * Binds FinancialNewsActivity's tab-strip and pager fields to views found under a root view, and
 * unbind sets them back to null. Each lookup requires the view to exist with the expected type,
 * and a binding can be cleared only once.
 */
package com.soltetec.newstar.module.news.financialnews;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FinancialNewsActivity_ViewBinding implements Unbinder {
    private FinancialNewsActivity target;

    public FinancialNewsActivity_ViewBinding(FinancialNewsActivity target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        // The pager id comes from the plutostars R class, and the indicator id comes from the
        // newstar R class.
        target.viewPager = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        FinancialNewsActivity target = this.target;
        // Unbinding twice throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
    }
}
