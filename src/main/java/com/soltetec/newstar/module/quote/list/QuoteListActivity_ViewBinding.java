/*
 * Binds QuoteListActivity's title bar, list, header and progress container to views found by id
 * under the given root view. It fails if any view is missing or has the wrong type, and it sets
 * all four fields back to null on unbind. The ids come from three different R classes, matching
 * the @BindView annotations on the activity field by field.
 */
package com.soltetec.newstar.module.quote.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.lorneza.trade.R;
import com.soltetec.newstar.module.quote.optional.view.OpticalStockListHeadWrap;
import com.soltetec.newstar.support.widget.ProgressContent;

public class QuoteListActivity_ViewBinding implements Unbinder {
    private QuoteListActivity target;

    public QuoteListActivity_ViewBinding(QuoteListActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.listHeadWrapView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.head_view, "field 'listHeadWrapView'", OpticalStockListHeadWrap.class);
        target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        QuoteListActivity target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.listHeadWrapView = null;
        target.progressContent = null;
    }
}
