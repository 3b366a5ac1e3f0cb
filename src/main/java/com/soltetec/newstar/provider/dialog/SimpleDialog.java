/*
 * Generic dialog with a title, body text and up to two bottom buttons. Setters only store text,
 * colors and listeners; onCreate inflates getLayoutId() and wires the views in bindViews(), and
 * show() renders the stored state. Empty text hides the matching view, the divider appears only
 * when both buttons do, and the bottom bar hides when neither button has text. A layout listener
 * added in show() caps the window height at 300 dp, and it is removed when the window detaches.
 * Subclasses can override the layout, binding, rendering and click hooks.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description: display a simple dialog which contains a title and two-button bottom.
 * 显示简单的dialog，包含一个title和底部有一个双按钮栏目.
 */
public class SimpleDialog extends Dialog {
    View container;
    TextView titleView;
    TextView contentView;
    TextView leftButton;
    TextView rightButton;
    ViewGroup bottomContainer;
    private View line2;
    private View line3;

    private String titleText;
    private String contentText;
    /**
     * A null color leaves the color from the layout unchanged.
     */
    private Integer leftTextColor;
    private Integer rightTextColor;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * Created in bindViews and attached to the container on each show(); it is removed again in
     * onDetachedFromWindow.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    private String rightText;

    private String leftText;

    public SimpleDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public SimpleDialog(Context context, int theme) {
        super(context, theme);
        // The buttons default to the confirm and cancel strings; setting either text to empty
        // hides that button.
        rightText = context.getResources().getString(R.string.confirm);
        leftText = context.getResources().getString(R.string.cancel);
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Reuses the window's current width, so only the height is capped.
        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
        // At a density of 3.0, for example, the cap is 900 px; a container taller than that limits
        // the window to 900 px, and a shorter one leaves it unchanged.
        if (container.getHeight() > com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(300)) {
            //内容过高时将窗口高度限制为300dp
            getWindow().setLayout(layoutParams.width, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(300));
        }
    }

    private View.OnLayoutChangeListener createLayoutListener() {
        return (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    private void applyLeftTextColor() {
        if (leftTextColor != null && leftButton != null) {
            leftButton.setTextColor(leftTextColor);
        }
    }

    private void applyRightTextColor() {
        if (rightTextColor != null && rightButton != null) {
            rightButton.setTextColor(rightTextColor);
        }
    }

    /**
     * The context must be an Activity or a ContextThemeWrapper directly around one, or the cast
     * throws.
     */
    public Activity getHostActivity() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            return (Activity) (((ContextThemeWrapper) context).getBaseContext());
        }
        return (Activity) context;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Subclasses can supply another layout, but it must still hold every id that bindViews() looks
     * up.
     */
    protected int getLayoutId() {
        return R.layout.dialog_simple;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout.
     */
    protected void bindViews() {
        container = findViewById(R.id.container);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(com.lorneza.trade.R.id.content);
        leftButton = (TextView) findViewById(R.id.left);
        rightButton = (TextView) findViewById(R.id.right);
        bottomContainer = (ViewGroup) findViewById(com.soltetec.plutostars.R.id.ll_bottom_container);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The external listener runs first and gets the button itself; the onLeftClick
                // hook runs after it, and by default it dismisses.
                if (leftClickListener != null) {
                    leftClickListener.onClick(leftButton);
                }
                onLeftClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(rightButton);
                }
                onRightClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The listener is built once per bind, so show() and onDetachedFromWindow add and remove
        // the same instance.
        layoutChangeListener = createLayoutListener();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    /**
     * This hook lets subclasses keep the dialog open or do more work on a left click.
     */
    protected void onLeftClick() {
        dismiss();
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    protected void onRightClick() {
        dismiss();
    }

    protected void renderTitle() {
        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
    }

    protected void renderContent() {
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(contentText);
        }
    }

    protected void renderLeftButton() {
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            // The color is applied only when the button is visible.
            applyLeftTextColor();
        }
    }

    protected void renderRightButton() {
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            applyRightTextColor();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the listener here keeps show() from stacking layout listeners across repeated
        // showings.
        super.onDetachedFromWindow();
        if (container != null) {
            container.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void show() {
        // super.show() triggers onCreate on the first showing, so every view used below has been
        // bound.
        super.show();
        renderTitle();
        renderContent();
        renderLeftButton();
        renderRightButton();
        //左右按钮均显示时显示中间分割线
        if (leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
            // The middle divider appears only when both buttons are visible.
            line3.setVisibility(View.VISIBLE);
        } else {
            line3.setVisibility(View.GONE);
        }
        // The bottom bar is hidden only when both button texts are empty.
        bottomContainer.setVisibility(TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        // The listener is added after rendering, so the height check sees the final content size.
        container.addOnLayoutChangeListener(layoutChangeListener);
    }
}
