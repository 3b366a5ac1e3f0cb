/*
 * Finds each of the fragment's six bound views by id in the inflated root and assigns it to its
 * field, and clears those fields again on unbind, so the fragment's views are usable only between
 * binding and unbind.
 */
package com.soltetec.newstar.module.quote.setting.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.ProgressContent;

public class OptionalSettingFragment_ViewBinding implements Unbinder {
  private OptionalSettingFragment target;

  public OptionalSettingFragment_ViewBinding(OptionalSettingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type; the quoted field name is used in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_optional_setting_fragment, "field 'recyclerView'", RecyclerView.class);
    target.leftTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_select_or_cancel, "field 'leftTextContainer'", TextView.class);
    target.llCheckboxContainer = Utils.findRequiredViewAsType(source, R.id.ll_checkbox_container, "field 'llCheckboxContainer'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.rightTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'rightTextContainer'", TextView.class);
    target.optionalSettingPc = Utils.findRequiredViewAsType(source, R.id.optional_setting_pc, "field 'optionalSettingPc'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    OptionalSettingFragment target = this.target;
    // Unbind works only once; a second call finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target link is cleared before the fields, so the binding object no longer refers to the
    // fragment.
    this.target = null;

    target.recyclerView = null;
    target.leftTextContainer = null;
    target.llCheckboxContainer = null;
    target.checkBox = null;
    target.rightTextContainer = null;
    target.optionalSettingPc = null;
  }
}
