/*
 * Binds the three TextView fields of a share holder data row to their views by id and type when
 * the holder is created, and clears them again on unbind. The constructor fails if any id is
 * missing or of the wrong type. A second call to unbind throws, because the target reference is
 * cleared after the first.
 */
package com.soltetec.newstar.module.quote.detail.hs.adapater;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class HsStockHolderAdapter$StockHolderDataViewHolder_ViewBinding implements Unbinder {
  private HsStockHolderAdapter.StockHolderDataViewHolder target;

  public HsStockHolderAdapter$StockHolderDataViewHolder_ViewBinding(
      HsStockHolderAdapter.StockHolderDataViewHolder target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
    // Each id comes from the same R class as the matching @BindView; only tv_number resolves
    // through com.soltetec.newstar.R.
    target.numberview = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_number, "field 'numberview'", TextView.class);
  }

  @Override
  public void unbind() {
    HsStockHolderAdapter.StockHolderDataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.percentView = null;
    target.numberview = null;
  }
}
