/*
 * Binds the fragment's load-more list and progress widget from its inflated root by id, and nulls
 * both fields on unbind. The fragment's onCreateView creates this binder through ButterKnife.bind
 * and keeps the Unbinder that onDestroyView calls.
 */
package com.soltetec.newstar.module.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.ProgressContent;

import fc.recycleview.LoadMoreRecycleView;

public class SecuritiesNewsForGgtFragment_ViewBinding implements Unbinder {

  private SecuritiesNewsForGgtFragment target;

  public SecuritiesNewsForGgtFragment_ViewBinding(SecuritiesNewsForGgtFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lmrv, "field 'recyclerView'", LoadMoreRecycleView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    SecuritiesNewsForGgtFragment target = this.target;
    // Unbinding twice throws, since the first call sets target to null; the fragment unbinds once
    // per view in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
