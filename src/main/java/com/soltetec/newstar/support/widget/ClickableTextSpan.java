package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable part of a text, in the link colour and without underline.
 */
public abstract class ClickableTextSpan extends ClickableSpan {

    private static final int LINK_COLOR = 0xFF3E7BFA;

    protected final Context context;

    public ClickableTextSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(LINK_COLOR);
        ds.setUnderlineText(false);
    }
}
