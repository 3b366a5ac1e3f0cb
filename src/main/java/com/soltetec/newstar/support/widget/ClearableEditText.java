/*
 * Shows a clear icon in the right compound-drawable slot while the field has focus and holds text,
 * and empties the field when the icon is tapped. It registers itself as its own touch, focus and
 * text listener through super. The public setters are overridden to store outside listeners, which
 * are called after its own handling instead of replacing it. Long clicks are turned off.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soltetec.newstar.R;
import com.sina.ggt.skin.SkinManager;

public class ClearableEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    private View.OnFocusChangeListener focusListener;
    private View.OnTouchListener touchListener;
    /**
     * Wrapped drawable whose visible flag also serves as the state onTouch checks to decide
     * whether a tap can hit the icon.
     */
    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray personalStyle = context.obtainStyledAttributes(attrs, R.styleable.GGtClearEditText);
        // Index 0 of the styleable supplies a custom icon; without that attribute, the default
        // clear mipmap is used.
        int deleteIconResId = personalStyle.getResourceId(0, R.mipmap.ggt_ic_edit_clear);
        personalStyle.recycle();
        clearIcon = SkinManager.getInstance().getMipmap(deleteIconResId);
        clearIcon = DrawableCompat.wrap(clearIcon);
        // Both bounds use the intrinsic height, which makes the icon square; a 36-pixel-tall icon
        // is drawn 36 by 36.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);

        // super is used because this class's own setters only store outside listeners; calling
        // them here would not register this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setLongClickable(false);
    }

    /**
     * 设置删除按钮图片的显示与隐藏
     */
    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        // The left, top and bottom drawables are kept, and only the right slot is swapped.
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0],
                compoundDrawables[1],
                visible ? clearIcon : null,
                compoundDrawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused, such as a setText call from code, leave the icon as it is.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The icon shows only with focus and non-empty text, and the outside focus listener is
        // called after the icon is updated.
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }


    /**
     * 监听清除按钮的点击事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int currentX = (int) event.getX();
        // The hit area is everything to the right of width minus right padding minus icon width;
        // with width 600, padding 20 and icon 48, it covers x above 532.
        if (clearIcon.isVisible() &&
                currentX > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            // Every event in that strip is consumed, so the outside touch listener never sees it.
            // The text is cleared only on ACTION_UP, which also removes any error shown.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }
        // Touches outside the icon go to the outside listener if one is set; returning false lets
        // the EditText handle them normally.
        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }


        return false;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        this.focusListener = l;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        this.touchListener = l;
    }
}
