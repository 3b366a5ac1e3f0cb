/*
 * Looks up the three text views of a holder data row and assigns them to the view holder, and
 * clears them again on unbind. unbind throws IllegalStateException if called a second time.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class StockHolderAdapter$StockHolderDataViewHolder_ViewBinding implements Unbinder {
  private StockHolderAdapter.StockHolderDataViewHolder target;

  public StockHolderAdapter$StockHolderDataViewHolder_ViewBinding(StockHolderAdapter.StockHolderDataViewHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
    // numberview takes its id from a different R class than the two lookups above it.
    target.numberview = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_number, "field 'numberview'", TextView.class);
  }

  @Override
  public void unbind() {
    StockHolderAdapter.StockHolderDataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.percentView = null;
    target.numberview = null;
  }
}
