/*
 * Butter Knife binder for the adapter's news row holder. The constructor looks up the title
 * TextView, the time TextView and the divider view by id, then assigns them to the holder's
 * fields. unbind sets those fields back to null. The holder's constructor reaches this class
 * through ButterKnife.bind.
 */
package com.soltetec.newstar.module.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class SecuritiesNewsForGgtAdapter$SecuritiesNewsViewHolder_ViewBinding implements Unbinder {

  private SecuritiesNewsForGgtAdapter.SecuritiesNewsViewHolder target;

  public SecuritiesNewsForGgtAdapter$SecuritiesNewsViewHolder_ViewBinding(SecuritiesNewsForGgtAdapter.SecuritiesNewsViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, com.soltetec.newstar.R.id.line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    SecuritiesNewsForGgtAdapter.SecuritiesNewsViewHolder target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.lineView = null;
  }
}
