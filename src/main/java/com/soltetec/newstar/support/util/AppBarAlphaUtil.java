/*
 * Fades an AppBarLayout's background in as content scrolls. setBackgroundColor installs a
 * ColorDrawable that starts fully transparent, and applyScrollAlpha later sets the alpha of
 * whatever background the layout holds, so setBackgroundColor must run first.
 */
package com.soltetec.newstar.support.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;

/**
 * <p>滑动透明渐变的效果</p>
 */
public class AppBarAlphaUtil {
    /**
     * 设置AppBarLayout的背景色，初始为全透明
     *
     * @param appBarLayout appBarLayout
     * @param color        color
     */
    public static void setBackgroundColor(AppBarLayout appBarLayout, int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        appBarLayout.setBackground(colorDrawable);
        // Alpha is set on the same instance just installed as the background, which is the one
        // getBackground hands to applyScrollAlpha.
        colorDrawable.setAlpha(0);
    }

    /**
     * 滑动渐变
     *
     * @param appBarLayout appBarLayout
     * @param offset       顶部距离
     * @param maxOffset    最大顶部距离
     */
    public static void applyScrollAlpha(AppBarLayout appBarLayout, int offset, float maxOffset) {
        int alpha = 255;
        Drawable drawable = appBarLayout.getBackground();
        if (offset < maxOffset) {
            // Float division scales the offset into 0..255. For example, offset 100 with maxOffset
            // 200 gives 127. At or past maxOffset the alpha stays 255.
            alpha = (int) (offset / maxOffset * 255);
        }
        if (drawable == null) {
            return;
        }
        drawable.setAlpha(alpha);
    }
}
