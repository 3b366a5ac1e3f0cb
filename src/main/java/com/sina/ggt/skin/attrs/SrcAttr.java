/*
 * Sets an ImageView's image from the current skin for a drawable or mipmap reference. Other views
 * and other reference types are left unchanged.
 */
package com.sina.ggt.skin.attrs;

import android.view.View;
import android.widget.ImageView;

import com.sina.ggt.skin.SkinManager;

public class SrcAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (!(view instanceof ImageView)) {
            return;
        }
        if (isDrawableValueType()) {
            ((ImageView) view).setImageDrawable(SkinManager.getInstance().getDrawable(attrValueRefId));
        } else if (isMipmapValueType()) {
            ((ImageView) view).setImageDrawable(SkinManager.getInstance().getMipmap(attrValueRefId));
        }
    }
}
