/*
 * Binds ExSearchResultFragment's progressContent and recyclerView fields to views found by id
 * under the given root view. It fails if either view is missing or has the wrong type, and it sets
 * both fields back to null on unbind.
 */
package com.soltetec.newstar.module.quote.examine.searchresult;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class ExSearchResultFragment_ViewBinding implements Unbinder {
    private ExSearchResultFragment target;

    public ExSearchResultFragment_ViewBinding(ExSearchResultFragment target, View source) {
        this.target = target;

        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExSearchResultFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.recyclerView = null;
    }
}
