package com.nortevio.ytxemotionkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The input bar: while the input can't be used, it takes the touches itself so that its children
 * (the field, the emotion button) are not reached.
 */
public class InterceptLinearLayout extends LinearLayout {

    public interface KeyboardShowCondition {
        /**
         * @return whether the input may be used now
         */
        boolean isInputVisible();
    }

    private KeyboardShowCondition condition;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardShowCondition(KeyboardShowCondition condition) {
        this.condition = condition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (condition != null && !condition.isInputVisible()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (condition != null && !condition.isInputVisible()) {
            // taken, so that a tap on a disabled input opens nothing
            return true;
        }
        return super.onTouchEvent(event);
    }
}
