/*
 * Binds the fragment's RecyclerView and progress widget from its inflated root by id, failing if
 * either is missing or of another type. unbind nulls both fields. SecuritiesNewsFragment reaches
 * this binder through ButterKnife.bind in onCreateView.
 */
package com.soltetec.newstar.module.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class SecuritiesNewsFragment_ViewBinding implements Unbinder {

  private SecuritiesNewsFragment target;

  public SecuritiesNewsFragment_ViewBinding(SecuritiesNewsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    SecuritiesNewsFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
