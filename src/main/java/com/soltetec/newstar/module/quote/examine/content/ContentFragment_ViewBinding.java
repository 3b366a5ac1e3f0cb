/*
 * Fills the tab strip and pager fields of ContentFragment from its inflated view when constructed,
 * and nulls both fields again on unbind.
 */
package com.soltetec.newstar.module.quote.examine.content;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

/**
 * 热门诊股和我的自选 tablayout布局
 */
public class ContentFragment_ViewBinding implements Unbinder {
    private ContentFragment target;

    public ContentFragment_ViewBinding(ContentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if either id is missing from the layout or is bound to a
        // view of another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ContentFragment target = this.target;
        // Only the first unbind succeeds, because target is cleared right after it; any later call
        // throws instead.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
