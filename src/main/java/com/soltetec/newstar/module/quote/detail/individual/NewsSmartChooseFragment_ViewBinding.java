/*
 * Assigns the fragment's recycler view and progress container from the inflated layout, throwing
 * if either id is missing or has another type; unbind clears both fields and throws if called a
 * second time.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class NewsSmartChooseFragment_ViewBinding implements Unbinder {
  private NewsSmartChooseFragment target;

  public NewsSmartChooseFragment_ViewBinding(NewsSmartChooseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    NewsSmartChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
