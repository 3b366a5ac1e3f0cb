/*
 * Assigns BaseSearchResultListFragment's four view fields from the root view and clears them again
 * on unbind. Each lookup is required, so a missing view or one of the wrong type fails when
 * binding.
 */
package com.soltetec.newstar.module.search.result.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class BaseSearchResultListFragment_ViewBinding implements Unbinder {
    private BaseSearchResultListFragment target;

    public BaseSearchResultListFragment_ViewBinding(BaseSearchResultListFragment target, View source) {
        this.target = target;

        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
        target.seeMore = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_see_more, "field 'seeMore'", TextView.class);
        target.llSeeMore = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_see_more, "field 'llSeeMore'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseSearchResultListFragment target = this.target;
        // Clearing target makes a second unbind fail here, which is why the fragment nulls its
        // Unbinder after calling this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.recyclerView = null;
        target.seeMore = null;
        target.llSeeMore = null;
    }
}
