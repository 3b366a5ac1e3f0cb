/*
 * On skin apply, sets a CheckBox's button drawable from the skin's referenced drawable. Other
 * views and non-drawable values are ignored.
 */
package com.soltetec.newstar.support.widget.skin

import android.view.View
import android.widget.CheckBox
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr

class CheckBoxDrawableAttr: SkinAttr() {
    override fun apply(view: View?) {
        if (view is CheckBox && isDrawableValueType) {
            view.buttonDrawable = SkinManager.getInstance().getDrawable(attrValueRefId)
        }
    }
}
