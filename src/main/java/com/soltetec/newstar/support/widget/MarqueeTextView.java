package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls when it is too long, while marquee is on, without needing focus.
 */
public class MarqueeTextView extends TextView {

    private boolean marqueeEnable;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
    }

    public void setMarqueeEnable(boolean enable) {
        marqueeEnable = enable;
        setEllipsize(enable ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setSelected(enable);
    }

    @Override
    public boolean isFocused() {
        return marqueeEnable || super.isFocused();
    }
}
