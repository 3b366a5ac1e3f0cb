/*
 * Looks up the stock list and progress widget of MyOptionalFragment by id when constructed, and
 * nulls both fields on unbind.
 */
package com.soltetec.newstar.module.quote.examine.content.optional;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class MyOptionalFragment_ViewBinding implements Unbinder {
    private MyOptionalFragment target;

    public MyOptionalFragment_ViewBinding(MyOptionalFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if either id is missing from the layout or names a view of
        // another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
        target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        MyOptionalFragment target = this.target;
        // Only the first unbind succeeds. Target is cleared right after, so any later call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressContent = null;
    }
}
