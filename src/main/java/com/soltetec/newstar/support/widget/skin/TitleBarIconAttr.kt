/*
 * On skin apply, sets a TitleBar's right icon from the skin's referenced mipmap. Other views and
 * non-mipmap values are skipped.
 */
package com.soltetec.newstar.support.widget.skin

import android.view.View
import com.nortevio.appframework.widget.TitleBar
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.attrs.SkinAttr

class TitleBarIconAttr: SkinAttr() {
    override fun apply(view: View?) {
        if (view is TitleBar && isMipmapValueType) {
            (view as TitleBar).setRightIcon(SkinManager.getInstance().getMipmap(attrValueRefId))
        }
    }
}
