/*
 * Sets a TextView's text color from the skin's color state list. When SkinManager returns null
 * because the resource was not found, the current color stays.
 */
package com.sina.ggt.skin.attrs;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.sina.ggt.skin.SkinManager;

public class TextColorAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (view instanceof TextView && isColorValueType()) {
            ColorStateList colors = SkinManager.getInstance().getColorStateList(attrValueRefId);
            if (colors != null) {
                ((TextView) view).setTextColor(colors);
            }
        }
    }
}
