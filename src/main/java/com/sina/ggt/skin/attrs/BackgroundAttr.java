/*
 * Sets a view's background from the current skin. A color reference gives a plain color and a
 * drawable or mipmap reference a drawable; references of other types change nothing.
 */
package com.sina.ggt.skin.attrs;

import android.view.View;

import com.sina.ggt.skin.SkinManager;

public class BackgroundAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (isColorValueType()) {
            view.setBackgroundColor(SkinManager.getInstance().getColor(attrValueRefId));
        } else if (isDrawableValueType()) {
            view.setBackground(SkinManager.getInstance().getDrawable(attrValueRefId));
        } else if (isMipmapValueType()) {
            view.setBackground(SkinManager.getInstance().getMipmap(attrValueRefId));
        }
    }
}
