/*
 * Links OptionalNewsFragment to its views. The constructor looks up recyclerView and
 * progressContent by id and throws if either is missing or has the wrong type; unbind sets them
 * back to null. unbind works only once, because target is nulled first and a second call throws.
 */
package com.soltetec.newstar.module.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class OptionalNewsFragment_ViewBinding implements Unbinder {

  private OptionalNewsFragment target;

  public OptionalNewsFragment_ViewBinding(OptionalNewsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressContent'",
      ProgressContent.class);
  }

  @Override
  public void unbind() {
    OptionalNewsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
