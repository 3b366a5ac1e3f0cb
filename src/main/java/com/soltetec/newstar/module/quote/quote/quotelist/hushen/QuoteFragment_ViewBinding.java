/*
 * Binds QuoteFragment's three view fields from the inflated root by id, and ButterKnife throws if
 * a view is missing or of the wrong type. unbind nulls those fields and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.hushen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class QuoteFragment_ViewBinding implements Unbinder {
  private QuoteFragment target;

  public QuoteFragment_ViewBinding(QuoteFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QuoteFragment target = this.target;
    // target is nulled on the first unbind, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
