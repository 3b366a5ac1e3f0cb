/*
 * A pull-to-refresh header for the SmartRefreshLayout library, built as one row with a pull icon,
 * a refreshing icon, a status text and a right-aligned last-update time. The layout drives it
 * through the RefreshHeader callbacks. onStateChanged sets the status text and shows the pull icon
 * with its animation, onStartAnimator swaps in the running refresh animation, and onFinish stops
 * it and, on success, stamps a new update time. The time is kept in the shared preferences file
 * "ClassicsHeader" under a key made per host context class, so it survives new instances and
 * restarts.
 */
package com.lorneza.trade.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneza.trade.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sina.ggt.skin.SkinManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SmartRefreshHeader extends LinearLayoutCompat implements RefreshHeader {

    private static final String REFRESH_PULL_DOWN = "下拉刷新...";
    private static final String REFRESH_RELEASE = "释放刷新...";
    private static final String REFRESH_ING = "刷新中...";
    private static final String REFRESH_COMPLETE = "刷新完成";
    /**
     * Used as a SimpleDateFormat pattern: the Chinese prefix has no ASCII letters, so it prints
     * literally, followed by month-day and hour:minute:second.
     */
    private static final String REFRESH_UPDATE_TIME = "最后更新时间：MM-dd HH:mm:ss";

    /**
     * Not final because the constructor appends the context's class name, giving each hosting
     * class, such as each activity, its own stored time.
     */
    protected String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";
    protected DateFormat mFormat = new SimpleDateFormat(REFRESH_UPDATE_TIME, Locale.CHINA);
    private ImageView mProgressView;
    private ImageView mPullingView;
    private TextView mPullDownText;
    private TextView mUpdateTimeText;
    private SharedPreferences mSharePref;

    public SmartRefreshHeader(Context context) {
        this(context, null);
    }

    public SmartRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayoutCompat.HORIZONTAL);
        setGravity(Gravity.BOTTOM);

        LinearLayout row = new LinearLayout(context);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        row.setOrientation(LinearLayoutCompat.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, lp);

        mProgressView = new ImageView(context);
        mPullingView = new ImageView(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Converts 20 dp to pixels for both icon sizes; at a density of 3.0 that is 60 px, and the
        // cast drops any fraction.
        float dp20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        LinearLayoutCompat.LayoutParams lpIcon = new LinearLayoutCompat.LayoutParams(
                (int) dp20, (int) dp20);

        mProgressView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fd_trade_anim_refreshing));
        mPullingView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fd_trade_anim_pulldown));

        // Both icons start visible. The first PullDownToRefresh state hides the progress icon, and
        // onStartAnimator later hides the pull icon, so from then on only one shows at a time.
        row.addView(mPullingView, lpIcon);
        row.addView(mProgressView, lpIcon);

        mPullDownText = new TextView(context);
        mPullDownText.setTextColor(ContextCompat.getColor(context, R.color.actionbar_tab_text));
        mPullDownText.setTextSize(12);
        mPullDownText.setText(REFRESH_PULL_DOWN);
        mUpdateTimeText = new TextView(context);
        mUpdateTimeText.setGravity(Gravity.RIGHT | Gravity.END);
        mUpdateTimeText.setTextColor(ContextCompat.getColor(context, R.color.actionbar_tab_text));
        mUpdateTimeText.setTextSize(12);

        LinearLayoutCompat.LayoutParams lpText = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        float dp6 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics);
        lpText.leftMargin = (int) dp6;
        row.addView(mPullDownText, lpText);
        // New MATCH_PARENT params let the time text take the rest of the row, where its right
        // gravity pushes the time to the far edge.
        lp = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        row.addView(mUpdateTimeText, lp);

        // These paddings are raw pixels, not dp, so they look smaller on denser screens.
        setPadding(40, 20, 40, 20);

        int bgColor = SkinManager.getInstance().getColor(R.color.ggt_trade_refresh_bg);
        setBackgroundColor(bgColor);

        // The key must be complete before the read below, because the read and every later write
        // in setLastUpdateTime use it.
        KEY_LAST_UPDATE_TIME += context.getClass().getName();
        mSharePref = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        // With nothing stored, the current time is shown, and setLastUpdateTime writes that value
        // straight back because mSharePref is already assigned.
        setLastUpdateTime(new Date(mSharePref.getLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())));

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * On failure the status keeps the refreshing text and the stored time is unchanged, while the
     * progress animation is stopped in both cases. The return value is the delay in milliseconds
     * the library waits before collapsing the header.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (success) {
            mPullDownText.setText(REFRESH_COMPLETE);
            setLastUpdateTime(new Date());
        }
        if (mProgressView != null) {
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                Animatable progress = (Animatable) drawable;
                progress.stop();
            }
        }

        return 500;// 延迟500毫秒之后再弹回
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    /**
     * Runs when the refresh animation starts: the running progress icon replaces the pull icon,
     * and the pull icon's animation is stopped.
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        if (mProgressView != null) {
            mProgressView.setVisibility(VISIBLE);
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                Animatable progress = (Animatable) drawable;
                progress.start();
            }
        }

        if (mPullingView != null) {
            mPullingView.setVisibility(GONE);
            Drawable drawable = mPullingView.getDrawable();
            if (drawable instanceof Animatable) {
                Animatable progress = (Animatable) drawable;
                progress.stop();
            }
        }

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Refreshing and ReleaseToRefresh change only the text, and unlisted states are ignored.
        switch (newState) {
            case None:
                // Switch cases share one scope, so the PullDownToRefresh case reassigns and reuses
                // this variable. In None only the pull animation stops, and the icons keep their
                // visibility.
                Drawable drawable = mPullingView.getDrawable();
                if (drawable instanceof Animatable) {
                    Animatable progress = (Animatable) drawable;
                    progress.stop();
                }
                break;
            // Brings back the pull icon that a previous refresh replaced with the progress icon,
            // and restarts its animation.
            case PullDownToRefresh:
                mPullingView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                drawable = mPullingView.getDrawable();
                if (drawable instanceof Animatable) {
                    Animatable progress = (Animatable) drawable;
                    progress.start();
                }
                mPullDownText.setText(REFRESH_PULL_DOWN);
                break;
            case Refreshing:
                mPullDownText.setText(REFRESH_ING);
                break;
            case ReleaseToRefresh:
                mPullDownText.setText(REFRESH_RELEASE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {


    }


    /**
     * 设置上次刷新时间
     *
     * @param date 日期
     */
    public void setLastUpdateTime(Date date) {
        // The shown text updates at once. The write uses apply, so it is stored asynchronously,
        // and it is skipped in the layout editor preview and while no preferences are set.
        mUpdateTimeText.setText(mFormat.format(date));
        if (mSharePref != null && !isInEditMode()) {
            mSharePref.edit().putLong(KEY_LAST_UPDATE_TIME, date.getTime()).apply();
        }
    }


}
