/*
 * Fills the seven view fields of an ItemDragAdapter row holder from its item view, and sets them
 * back to null on unbind. Every view is required: a missing id or a view of the wrong type makes
 * the lookup throw an exception that names the field.
 */
package com.soltetec.newstar.module.quote.setting.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding implements Unbinder {
  private ItemDragAdapter.OptionalStockSettingViewHolder target;

  public ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding(
      ItemDragAdapter.OptionalStockSettingViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.stockName = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.tv_stock_id, "field 'stockId'", TextView.class);
    target.stick = Utils.findRequiredViewAsType(source, R.id.iv_stick, "field 'stick'", ImageView.class);
    target.drag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'drag'", ImageView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, com.soltetec.plutostars.R.id.rl_container, "field 'rootContainer'", RelativeLayout.class);
    // checkboxContainer is looked up as a RelativeLayout, the same type as the field it fills.
    target.checkboxContainer = Utils.findRequiredViewAsType(source, R.id.fl_checkbox_container, "field 'checkboxContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ItemDragAdapter.OptionalStockSettingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind hits the null check above and
    // throws.
    this.target = null;

    target.checkBox = null;
    target.stockName = null;
    target.stockId = null;
    target.stick = null;
    target.drag = null;
    target.rootContainer = null;
    target.checkboxContainer = null;
  }
}
