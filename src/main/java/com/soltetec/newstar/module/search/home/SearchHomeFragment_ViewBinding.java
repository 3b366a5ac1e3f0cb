/*
 * Connects SearchHomeFragment's rlClear and bottomTitle to views in the inflated layout and clears
 * them on unbind. ButterKnife.bind in the fragment returns this object.
 */
package com.soltetec.newstar.module.search.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class SearchHomeFragment_ViewBinding implements Unbinder {
    private SearchHomeFragment target;

    public SearchHomeFragment_ViewBinding(SearchHomeFragment target, View source) {
        this.target = target;

        // Required lookups: a missing view or a wrong type throws rather than leaving the field
        // null.
        target.rlClear = Utils.findRequiredViewAsType(source, R.id.rl_clear_history, "field 'rlClear'", RelativeLayout.class);
        target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_title, "field 'bottomTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchHomeFragment target = this.target;
        // A second unbind throws, which is why the fragment nulls its unbinder after the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlClear = null;
        target.bottomTitle = null;
    }
}
