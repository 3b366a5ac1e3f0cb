/*
 * On skin apply, gives a FixedIndicatorTabLayout's content items the skin's color state list for
 * the referenced resource. Other views and non-color values are ignored.
 */
package com.soltetec.newstar.support.widget.skin

import android.view.View
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr

class FixedIndicatorTabColorAttr:SkinAttr() {
    override fun apply(view: View?) {
        if (view is FixedIndicatorTabLayout && isColorValueType) {
            (view as FixedIndicatorTabLayout).setContentItemColorState(SkinManager.getInstance().getColorStateList(attrValueRefId))
        }
    }
}
