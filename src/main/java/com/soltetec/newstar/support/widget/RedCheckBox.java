/*
 * A TextView that keeps its own checked flag, and applyState paints text and background from it. A
 * tap flips the flag first and only then tells the listener, so the listener reads the new state
 * through isChecked.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A filter button that is red while checked; a tap flips it and is then reported to the listener,
 * which may set it back through {@link #setCheckState}.
 */
public class RedCheckBox extends TextView {

    public interface RedCheckBoxClickListener {
        void onCheckBoxClick(RedCheckBox checkBox);
    }

    private boolean checked;
    private RedCheckBoxClickListener listener;

    public RedCheckBox(Context context) {
        this(context, null);
    }

    public RedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Applies the unchecked look at creation, so the view starts with it rather than the
        // theme's colours.
        applyState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckState(!checked);
                if (listener != null) {
                    listener.onCheckBoxClick(RedCheckBox.this);
                }
            }
        });
    }

    public void setRedCheckBoxClickListener(RedCheckBoxClickListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheckState(boolean checked) {
        // Sets the flag and the look without calling the listener, so code can undo a tap from
        // inside onCheckBoxClick without looping.
        this.checked = checked;
        applyState();
    }

    private void applyState() {
        setTextColor(checked ? 0xFFFFFFFF : 0xFF333333);
        setBackgroundColor(checked ? 0xFFE63535 : 0xFFF2F2F2);
    }
}
