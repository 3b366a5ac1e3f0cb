/*
 * An autofit text view that draws its text with a font read from the digital.ttf asset.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

public class DigitalTextView extends AutofitTextView {
    private static String fontFileName = "digital.ttf";
    /**
     * The font is loaded on the first construction and then shared by every instance, so the asset
     * is read only once.
     */
    private static Typeface typeface;

    public DigitalTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public DigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public DigitalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface(){
        if(typeface == null){
            typeface = Typeface.createFromAsset(getContext().getAssets(), fontFileName);
        }
        setTypeface(typeface);
    }
}
