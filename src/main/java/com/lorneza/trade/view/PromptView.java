/*
 * A full-area status overlay that stacks an inflated tips layout above an inflated loading layout
 * and shows at most one of them. The tips layout holds a message text with a top icon and an
 * optional bottom jump text. showLoading and showPrompt make the overlay visible with the matching
 * child, and showContent hides the whole view and records that content has been shown. Taps on the
 * tips text and the bottom text go to optional listeners and are then reported to the analytics
 * helper.
 */
package com.lorneza.trade.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.skin.SkinManager;

/**
 * 加载提示控件
 */
public class PromptView extends LinearLayout {

    private View tipsLayout;
    private View loadingLayout;
    private TextView tipsText;
    private TextView bottomJumpText;
    private TextView loadingText;
    /**
     * Only showContent sets this to true and nothing here resets it, so it stays true even if
     * loading or a prompt is shown again.
     */
    private boolean hasShowedContent;
    private OnPromptClickListener onPromptClickListener;
    private OnBottomClickListener onBottomClickListener;

    public PromptView(Context context) {
        super(context);
        init(context);
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both layouts are inflated with attachToRoot false and then added here, tips first, so the
     * tips sit above loading in this vertical layout; the view starts GONE until a show method is
     * called.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setGravity(Gravity.CENTER);
        this.setVisibility(GONE);
        this.setOrientation(LinearLayout.VERTICAL);
        loadingLayout = inflater.inflate(R.layout.common_view_loading, this, false);
        tipsLayout = inflater.inflate(R.layout.common_view_tips, this, false);
        tipsText = tipsLayout.findViewById(R.id.common_tips_text);
        bottomJumpText = tipsLayout.findViewById(R.id.text_bottom_click_jump);
        loadingText = loadingLayout.findViewById(R.id.common_loading_text);
        this.addView(tipsLayout);
        this.addView(loadingLayout);
        this.setGravity(Gravity.CENTER);
        initListeners();
    }

    /**
     * The two-argument showPrompt overloads call this first, because the overlay may still be
     * GONE.
     */
    private void showTips() {
        tipsLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        this.setVisibility(View.VISIBLE);
    }

    public boolean hasShowedContent() {
        return hasShowedContent;
    }

    public void initListeners() {
        tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A listener is optional; with none set, the tap is still reported to the
                // analytics helper.
                if (onPromptClickListener != null) {
                    onPromptClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bottomJumpText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onBottomClickListener != null) {
                    onBottomClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setBottomText(String str) {
        bottomJumpText.setText(str);
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    public void setOnPromptClickListener(OnPromptClickListener onPromptClickListener) {
        this.onPromptClickListener = onPromptClickListener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bottom text takes no space in the tips layout.
     */
    public void showBottomJump(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        bottomJumpText.setVisibility(visibility);
    }

    public void showContent() {
        hasShowedContent = true;
        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        this.setVisibility(View.GONE);
    }

    public void showLoading() {
        tipsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Only replaces the loading text and changes no visibility, unlike the String overload, so the
     * text appears only once showLoading() has been called.
     */
    public void showLoading(int stringId) {
        loadingText.setText(stringId);
    }

    public void showLoading(String str) {
        showLoading();
        loadingText.setText(str);
    }

    /**
     * The resource text is resolved to a plain String, and the skin manager's empty-state icon is
     * used.
     */
    public void showPrompt(int stringId) {
        this.showPrompt(getResources().getString(stringId), SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_view_empty));
    }

    public void showPrompt(int stringId, int mipmapId) {
        this.showPrompt(getResources().getString(stringId), SkinManager.getInstance().getMipmap(mipmapId));
    }

    public void showPrompt(Spanned spanned) {
        this.showPrompt(spanned, SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_view_empty));
    }

    /**
     * setCompoundDrawables draws the icon at its current bounds, so they are first set to the
     * intrinsic size; an unsized drawable would show nothing. The icon goes in the top slot above
     * the text, and a null drawable throws at setBounds.
     */
    public void showPrompt(Spanned spanned, Drawable drawable) {
        this.showTips();
        this.tipsText.setText(spanned);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.tipsText.setCompoundDrawables(null, drawable, null, null);
    }

    public void showPrompt(String str) {
        this.showPrompt(str, SkinManager.getInstance().getMipmap(R.mipmap.ggt_trade_ic_view_empty));
    }

    /**
     * Same steps as the Spanned overload, for plain text.
     */
    public void showPrompt(String str, Drawable drawable) {
        this.showTips();
        this.tipsText.setText(str);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.tipsText.setCompoundDrawables(null, drawable, null, null);
    }

    public interface OnBottomClickListener {
        void onClick(View view);
    }

    public interface OnPromptClickListener {
        void onClick(View view);
    }
}
