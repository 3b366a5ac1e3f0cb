/*
 * Looks up the progress widget and stock list of HotExamineFragment by id when constructed, and
 * nulls both fields on unbind.
 */
package com.soltetec.newstar.module.quote.examine.content.hot;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class HotExamineFragment_ViewBinding implements Unbinder {
    private HotExamineFragment target;

    public HotExamineFragment_ViewBinding(HotExamineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if either id is absent from the layout or belongs to a view
        // of another type.
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HotExamineFragment target = this.target;
        // Only the first unbind succeeds. Target is cleared right after, so any later call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.recyclerView = null;
    }
}
