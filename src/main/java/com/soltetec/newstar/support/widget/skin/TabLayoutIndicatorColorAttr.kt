/*
 * On skin apply, sets a TabLayout's selected-tab indicator color from the skin's referenced color.
 * Other views and non-color values are skipped.
 */
package com.soltetec.newstar.support.widget.skin

import android.support.design.widget.TabLayout
import android.view.View
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr

class TabLayoutIndicatorColorAttr: SkinAttr() {
    override fun apply(view: View?) {
        if (view is TabLayout && isColorValueType) {
            (view as TabLayout).setSelectedTabIndicatorColor(SkinManager.getInstance().getColor(attrValueRefId))
        }
    }
}
