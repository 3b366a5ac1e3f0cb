/*
 * On skin apply, sets a SwitchButton's unchecked-state color from the skin's referenced color.
 * Other views and non-color values are skipped.
 */
package com.soltetec.newstar.support.widget.skin

import android.view.View
import com.soltetec.newstar.support.widget.SwitchButton
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr

class SwitchButtonUncheckColorAttr: SkinAttr() {
    override fun apply(view: View?) {
        if (view is SwitchButton && isColorValueType) {
            (view as SwitchButton).setUncheckColor(SkinManager.getInstance().getColor(attrValueRefId))
        }
    }
}
