/*
 * Binds the fragment's ProgressContent and FixedRecycleView fields to the views with ids pc and rv
 * in the given view tree, and sets both fields back to null on unbind.
 */
package com.soltetec.newstar.module.headline.recommend.recommendlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class RecommendListFragment_ViewBinding implements Unbinder {
    private RecommendListFragment target;

    public RecommendListFragment_ViewBinding(RecommendListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the view is missing or of the wrong type, naming the
        // quoted field in its message.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recycleView'", FixedRecycleView.class);
    }

    @Override
    public void unbind() {
        RecommendListFragment target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.recycleView = null;
    }
}
