/*
 * Binds NCFragment's progress view, load-more list and refresh layout to views found under a root
 * view, and unbind sets those fields back to null. The constructor fails unless each view exists
 * with the expected type. The binding keeps its fragment only until unbind, which can run once.
 */
package com.soltetec.newstar.module.news.financialnews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

import fc.recycleview.LoadMoreRecycleView;

public class NCFragment_ViewBinding implements Unbinder {
    private NCFragment target;

    public NCFragment_ViewBinding(NCFragment target, View source) {
        this.target = target;

        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        // The list id comes from the newstar R class, and the other two ids come from the
        // plutostars R class.
        target.loadMoreRecycleView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rc_load_more, "field 'loadMoreRecycleView'", LoadMoreRecycleView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    public void unbind() {
        NCFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.loadMoreRecycleView = null;
        target.refreshLayout = null;
    }
}
