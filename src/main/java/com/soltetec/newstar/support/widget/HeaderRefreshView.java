/*
 * Implements SmartRefreshLayout's RefreshHeader with a spinner and a status line. onStateChanged
 * sets the pull and release text as the user drags. onStartAnimator and onFinish mark the start
 * and end of a refresh, and onFinish leaves its result line showing for the delay it returns. The
 * drag-progress callbacks are left empty, so the look depends only on state changes and not on how
 * far the header is pulled.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The pull-to-refresh header of the lists: a spinner while it refreshes and a line that says
 * what letting go will do.
 */
public class HeaderRefreshView extends LinearLayout implements RefreshHeader {

    static final String TEXT_PULL_DOWN = "下拉刷新";
    static final String TEXT_RELEASE = "释放立即刷新";
    static final String TEXT_REFRESHING = "正在刷新...";
    static final String TEXT_SUCCESS = "刷新完成";
    static final String TEXT_FAILED = "刷新失败";

    private final ProgressBar progressBar;
    private final TextView stateText;

    public HeaderRefreshView(Context context) {
        this(context, null);
    }

    public HeaderRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp of padding above and below; at density 2.0 that is 24px.
        int padding = dp(12);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        // A 20dp square spinner, hidden until a refresh starts.
        addView(progressBar, new LayoutParams(dp(20), dp(20)));

        stateText = new TextView(context);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        stateText.setTextColor(0xFF8A8F99);
        stateText.setText(TEXT_PULL_DOWN);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(8);
        addView(stateText, lp);
    }

    /**
     * applyDimension multiplies by the density and the cast truncates: 20dp at density 1.5 gives
     * 30px, and 13dp at 1.5 gives 19 rather than 19.5.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With Translate, the header moves down together with the content instead of being
        // revealed behind it.
        return SpinnerStyle.Translate;
    }

    /**
     * The first colour sets the background and the second sets the text; any further colours are
     * ignored.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors != null && colors.length > 0) {
            setBackgroundColor(colors[0]);
            if (colors.length > 1) {
                stateText.setTextColor(colors[1]);
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    /**
     * This sets the same look as the Refreshing state, so it does not matter which of the two
     * callbacks arrives first.
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        progressBar.setVisibility(VISIBLE);
        stateText.setText(TEXT_REFRESHING);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progressBar.setVisibility(GONE);
        stateText.setText(success ? TEXT_SUCCESS : TEXT_FAILED);
        // the finished line stays a moment before the header goes back
        return 300;
    }

    /**
     * Horizontal drags are refused, so onHorizontalDrag below is given nothing to do.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Both the idle state and an ongoing pull reset the header, which clears the success
            // or failure line from the last refresh.
            case None:
            case PullDownToRefresh:
                progressBar.setVisibility(GONE);
                stateText.setText(TEXT_PULL_DOWN);
                break;
            case ReleaseToRefresh:
                // The spinner is left as it was; it only shows while refreshing.
                stateText.setText(TEXT_RELEASE);
                break;
            case Refreshing:
                progressBar.setVisibility(VISIBLE);
                stateText.setText(TEXT_REFRESHING);
                break;
            // Other states change nothing, so the result line written by onFinish stays until None
            // or PullDownToRefresh resets it.
            default:
                break;
        }
    }
}
