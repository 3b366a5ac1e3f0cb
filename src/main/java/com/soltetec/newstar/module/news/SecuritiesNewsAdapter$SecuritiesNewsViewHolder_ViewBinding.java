/*
 * Links a SecuritiesNewsViewHolder to its item view. The constructor fills the three fields and
 * fails fast if a required view is absent; unbind nulls them. Because target is cleared before the
 * fields, a second unbind throws IllegalStateException.
 */
package com.soltetec.newstar.module.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

/**
 * Binds title, time and divider. The divider id comes from com.soltetec.newstar.R and the other two
 * from com.soltetec.plutostars.R, matching the holder's annotations.
 */
public class SecuritiesNewsAdapter$SecuritiesNewsViewHolder_ViewBinding implements Unbinder {

  private SecuritiesNewsAdapter.SecuritiesNewsViewHolder target;

  public SecuritiesNewsAdapter$SecuritiesNewsViewHolder_ViewBinding(SecuritiesNewsAdapter.SecuritiesNewsViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    // lineView is looked up as a plain View, so there is no type check for it.
    target.lineView = Utils.findRequiredView(source, com.soltetec.newstar.R.id.line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    SecuritiesNewsAdapter.SecuritiesNewsViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.lineView = null;
  }
}
