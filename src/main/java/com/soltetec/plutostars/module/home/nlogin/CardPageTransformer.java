/*
 * Scales, fades and shifts each page of a CenterViewPager by its offset from the center. A page at
 * position 0 is drawn at full size and fully opaque, and a page at ±1 is drawn at 85% size and
 * half opacity. Pages beyond ±1 are made invisible.
 */
package com.soltetec.plutostars.module.home.nlogin;

import android.annotation.SuppressLint;
import android.view.View;

public class CardPageTransformer implements CenterViewPager.PageTransformer {
    private static float minScale = 0.85f;
    private static float minAlpha = 0.5f;

    @Override
    @SuppressLint({"NewApi"})
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (position >= -1.0f && position <= 1.0f) {
            // Shrink and fade pages as they move away from the center
            float closeness = 1.0f - Math.abs(position);
            // Scale falls linearly from 1 at the center to minScale at ±1; for example, position
            // 0.5 gives closeness 0.5, scale 0.925 and alpha 0.75.
            float scaleFactor = minScale + ((1.0f - minScale) * closeness);
            float shrink = 1.0f - scaleFactor;
            float verticalMargin = (height * shrink) / 2.0f;
            float horizontalMargin = (shrink * width) / 2.0f;
            if (position < 0.0f) {
                // Pages left of center shift right and pages right of center shift left, which
                // pulls shrunken neighbours toward the centered page.
                view.setTranslationX(horizontalMargin - (verticalMargin / 2.0f));
            } else {
                view.setTranslationX((-horizontalMargin) + (verticalMargin / 2.0f));
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Alpha rises linearly from minAlpha at scale minScale to 1 at scale 1.
            view.setAlpha(minAlpha + (((scaleFactor - minScale) / (1.0f - minScale)) * (1.0f - minAlpha)));
        } else {
            // Pages more than one position away are hidden
            view.setAlpha(0.0f);
        }
    }
}
