/*
 * On skin apply, sets a SwitchButton's background color from the skin's referenced color. Other
 * views and non-color values are left unchanged.
 */
package com.soltetec.newstar.support.widget.skin

import android.view.View
import com.soltetec.newstar.support.widget.SwitchButton
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr

class SwitchButtonBackgroundColorAttr: SkinAttr() {
    override fun apply(view: View?) {
        if (view is SwitchButton && isColorValueType) {
            (view as SwitchButton).setBackGroundColor(SkinManager.getInstance().getColor(attrValueRefId))
        }
    }
}
