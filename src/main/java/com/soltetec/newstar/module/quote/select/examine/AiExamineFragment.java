/*
 * Drives the AI stock examination home screen. onViewCreated binds the views, caches the circle's
 * original margin and asks the presenter to load data. The presenter calls back through
 * showTopStock and showTodayAndTotal. showTopStock runs the intro: two rings spin while the circle
 * sits centred, then it slides back to its own margin and the result block fades in. A scroll
 * listener fades the app bar and flips the title bar between light and dark styles. Clicks open
 * search or the top stock's detail and send analytics events.
 */
package com.soltetec.newstar.module.quote.select.examine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.nortevio.support.core.utils.ScreenUtil;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.search.SearchType2;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.support.util.AppBarAlphaUtil;
import com.soltetec.newstar.support.util.NumberFormatUtil;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.util.TrackNavigationUtil;
import com.soltetec.newstar.support.widget.ExamNumTextView;
import com.soltetec.newstar.support.widget.ExamRaiseRateAnimTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.quote.select.AIExamineInfo;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import com.soltetec.newstar.module.quote.select.examine.presenter.AiExaminePresenter;
import com.soltetec.newstar.module.quote.select.examine.view.AiExamineHomeView;

public class AiExamineFragment extends NBBaseFragment implements View.OnClickListener, AiExamineHomeView {
    /**
     * Height of the search header in pixels; scroll offsets are divided by it to get the title bar
     * fade ratio.
     */
    private float headerHeight;
    private AppBarLayout appBarLayout;
    private ImageView innerCircle;
    private ImageView outerCircle;
    private RotateAnimation outerRotate;
    private RotateAnimation innerRotate;
    private View resultLayout;
    private RecyclerView stockList;
    private TextView moreButton;
    private AnimatorSet examAnimatorSet;
    private TextView historyText;
    private TextView contentText;
    private TextView scoreText;
    private ExamNumTextView examNumText;
    private TextView codeInput;
    private TextView resultText;
    private TextView nameText;
    private ExamRaiseRateAnimTextView raiseRateText;
    private TextView examButton;
    private View circleLayout;
    /**
     * Left margin the circle layout has in XML, captured once by cacheCircleMargin; the slide
     * animation returns the circle to this value.
     */
    private int originLeftMargin;
    /**
     * The circle layout's own params object, not a copy, so writing leftMargin and calling
     * setLayoutParams moves the view.
     */
    private ViewGroup.MarginLayoutParams circleLayoutParams;
    private TitleBar titleBar2;
    private NestedScrollView scrollView;
    /**
     * Last top stock shown; stays null until showTopStock runs, and the "more" click does nothing
     * while it is null.
     */
    private AIExamineInfo.StarStock starStock;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ai_examine;
    }

    @Override
    public AiExaminePresenter createPresenter() {
        return newPresenter();
    }

    public AiExaminePresenter newPresenter() {
        return new AiExaminePresenter(getActivity(), this);
    }


    @Override
    public void showTopStock(AIExamineInfo.StarStock value) {
        nameText.setText(value.getStock());
        starStock = value;
        startExamAnimation(value);
    }

    @Override
    public void showTodayAndTotal(String today, String total) {
        // Today's count is always applied; when total is empty, the history line keeps its
        // previous text.
        examNumText.setNumber(today);
        if (TextUtils.isEmpty(total)) {
            return;
        }
        String content = getContext().getResources().getString(R.string.history_examine, total);
        historyText.setText(content);
    }

    @Override
    public RecyclerView showContent() {
        return stockList;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public View getEmptyView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.widget_empty_view_new, null, false);
    }

    @Override
    public View getErrorView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.widget_error_view_new, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int colorStart = getResources().getColor(android.R.color.transparent);
        int colorFinal = Color.parseColor("#ffffff");
        headerHeight = getResources().getDimensionPixelSize(R.dimen.common_search_header_height);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        titleBar2 = view.findViewById(com.lorneza.trade.R.id.title_bar);
        circleLayout = view.findViewById(R.id.layout_circle);
        resultLayout = view.findViewById(R.id.layout_result);
        outerCircle = view.findViewById(R.id.iv_outter_circle);
        innerCircle = view.findViewById(R.id.iv_inner_circle);
        scoreText = view.findViewById(R.id.tv_score);
        raiseRateText = view.findViewById(com.soltetec.plutostars.R.id.tv_percent);
        nameText = view.findViewById(com.soltetec.plutostars.R.id.tv_name);
        contentText = view.findViewById(com.soltetec.plutostars.R.id.tv_content);
        moreButton = view.findViewById(R.id.tv_more);
        stockList = view.findViewById(R.id.rv_stock);
        stockList.setFocusableInTouchMode(false);
        stockList.requestFocus();
        scrollView = view.findViewById(R.id.nsv_view);
        codeInput = view.findViewById(com.soltetec.plutostars.R.id.tv_code);
        examButton = view.findViewById(R.id.tv_exam);
        examNumText = view.findViewById(R.id.tv_exam_num);
        historyText = view.findViewById(R.id.tv_history_examine);
        resultText = view.findViewById(R.id.tv_exam_result);
        moreButton.setOnClickListener(this);
        codeInput.setOnClickListener(this);
        examButton.setOnClickListener(this);
        // Fires on every scroll step. The raw offset drives the app bar alpha, and the offset
        // divided by headerHeight drives the title style switch.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                Log.d("AiExamineFragment", "scrollY = " + scrollY);
                AppBarAlphaUtil.applyScrollAlpha(appBarLayout, scrollY, headerHeight);
                updateTitleBar(scrollY / headerHeight);
        });
        // The transparent start colour goes to the title bar and status bar, the white final
        // colour to the app bar background.
        applyTitleBarColor(colorStart, colorFinal);
        // Must run before loadData so circleLayoutParams and originLeftMargin are set before any
        // showTopStock call uses them.
        cacheCircleMargin();
        ((AiExaminePresenter) presenter).loadData();
    }

    private void applyTitleBarColor(int top, int title) {
        StatusBarUtil.setStatusBarTransparent(getActivity());
        titleBar2.getTvTitle().setTextColor(Color.WHITE);
        titleBar2.setTitleBarBgColor(top);
        applyStatusBarColor(top);
        AppBarAlphaUtil.setBackgroundColor(appBarLayout, title);
    }

    /**
     * The argument is a ratio, not pixels. With a 200 px header and an 80 px scroll it is 0.4,
     * which is above 0.3, so the dark status bar theme, black title and black back icon are used.
     * At 0.3 or below the white style returns.
     */
    private void updateTitleBar(Float scrollY) {
        if (scrollY > .3f) {
            setStatusBarTheme(true);
            titleBar2.getTvTitle().setTextColor(Color.parseColor("#000000"));
            titleBar2.getIvLeft().setImageResource(R.mipmap.ic_back_black);
        } else {
            setStatusBarTheme(false);
            titleBar2.getTvTitle().setTextColor(Color.parseColor("#ffffff"));
            titleBar2.getIvLeft().setImageResource(R.mipmap.ic_back_wht);
        }
    }

    /**
     * Each call resets the result to invisible and puts the circle back in the screen centre
     * before animating.
     */
    private void startExamAnimation(AIExamineInfo.StarStock item) {
        resultLayout.setAlpha(0);
        circleLayout.setVisibility(View.VISIBLE);

        // Centres the circle horizontally. For a 1080 px screen and a 400 px wide circle the
        // margin is 540 - 200 = 340. Before the first layout pass the measured width is 0, so the
        // circle's left edge sits at mid-screen.
        circleLayoutParams.leftMargin = ScreenUtil.getScreenWidth(getActivity()) / 2 - circleLayout.getMeasuredWidth() / 2;

        circleLayout.setLayoutParams(circleLayoutParams);

        // The rotations are built once and reused. The outer ring turns clockwise and the inner
        // one counter-clockwise around their centres, one turn per 1600 ms. A repeat count of -1
        // means infinite, so they stop only when cancelled.
        if (outerRotate == null) {
            outerRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            outerRotate.setDuration(1600);
            outerRotate.setInterpolator(new LinearInterpolator());
            outerRotate.setRepeatCount(-1);
        }
        if (innerRotate == null) {
            innerRotate = new RotateAnimation(360, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            innerRotate.setRepeatCount(-1);
            innerRotate.setInterpolator(new LinearInterpolator());
            innerRotate.setDuration(1600);
        }
        outerCircle.startAnimation(outerRotate);
        innerCircle.startAnimation(innerRotate);

        // The score is formatted with a scale of 0.
        scoreText.setText(DecimalUtil.formatScale(item.getScore(), 0));
        resultText.setText(item.getDescription());
        // The profit is turned into a string by concatenation before percent formatting.
        raiseRateText.setRaiseRate(NumberFormatUtil.formatPercent("" + item.getProfit()));
        // The spinning rings stop when the raise-rate text reports its animation end, not when the
        // margin and alpha sequence ends.
        raiseRateText.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                outerRotate.cancel();
                innerRotate.cancel();
            }
        });

        ValueAnimator margin;
        ValueAnimator alpha;
        // A fresh set is built on every call.
        examAnimatorSet = new AnimatorSet();
        margin = ValueAnimator.ofInt(circleLayoutParams.leftMargin, originLeftMargin).setDuration(1600);
        margin.addUpdateListener(animation -> updateCircleMargin(animation));
        alpha = ValueAnimator.ofFloat(0f, 1f).setDuration(1600);
        alpha.addUpdateListener(animation -> updateResultAlpha(animation));
        // The slide runs first and the fade starts after it, about 3200 ms in total.
        examAnimatorSet.playSequentially(margin, alpha);
        // On cancel, for example from onDestroy, the views jump straight to their final state:
        // circle and result fully opaque and the circle at its original margin.
        examAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                circleLayout.setAlpha(1);
                resultLayout.setAlpha(1);
                circleLayoutParams.leftMargin = originLeftMargin;
                circleLayout.setLayoutParams(circleLayoutParams);
            }
        });
        raiseRateText.animateRaiseRate();
        examAnimatorSet.start();
    }

    private void updateResultAlpha(ValueAnimator animation) {
        // The cast to Float matches the ofFloat animator that feeds this listener.
        resultLayout.setAlpha((Float) animation.getAnimatedValue());
    }

    private void updateCircleMargin(ValueAnimator animation) {
        // The cast to int matches the ofInt animator. Re-applying the params is what makes the new
        // margin take effect.
        circleLayoutParams.leftMargin = (int) animation.getAnimatedValue();
        circleLayout.setLayoutParams(circleLayoutParams);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every branch falls through to the auto-track call at the end, including unknown ids.
        switch (v.getId()) {
            case R.id.tv_more:
                // Before any top stock is loaded, this click opens nothing and sends no custom
                // event.
                if (starStock != null) {
                    ((AiExaminePresenter) presenter).openStockDetail(starStock);
                    new SensorsDataHelper.SensorsDataBuilder().withEventName("click_zhengu_stockcard")
                            .withParam("stock_name", starStock.stock)
                            .withParam("stockcard_position", "top")
                            .track();
                }
                break;
            // The code field and the exam button both open the same search and differ only in the
            // event name they track.
            case com.soltetec.plutostars.R.id.tv_code:
                openSearch();
                new SensorsDataHelper.SensorsDataBuilder().withEventName("click_zhengu_input")
                        .track();
                break;
            case R.id.tv_exam:
                openSearch();
                new SensorsDataHelper.SensorsDataBuilder().withEventName("click_zhengu_button")
                        .track();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openSearch() {
        // The cast assumes the host is an NBBaseActivity, as AiExamineActivity is; any other host
        // would throw ClassCastException. The last two arguments are the tracking labels passed
        // with the navigation.
        TrackNavigationUtil.startActivityWithTrack((NBBaseActivity) getActivity(),
                SearchActivity.createIntent(getContext(), SearchType2.AI_EXAMINE, SaveHistorySearchType.AI_DIAGNOSTIC_SEARCH_SAVE_KEY),
                "大数据诊股主页",
                "立即诊股"
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each animation exists only after the first showTopStock, hence the null checks.
        // Cancelling the set runs its cancel listener, which snaps the views to their final
        // layout.
        if (examAnimatorSet != null) {
            examAnimatorSet.cancel();
        }
        if (outerRotate != null) {
            outerRotate.cancel();
        }
        if (innerRotate != null) {
            innerRotate.cancel();
        }
        if (raiseRateText != null) {
            raiseRateText.cancelAnimation();
        }
    }

    private void cacheCircleMargin() {
        // The params object is kept and reused by the animation. Its starting left margin becomes
        // the slide target.
        circleLayoutParams = (ViewGroup.MarginLayoutParams) circleLayout.getLayoutParams();
        originLeftMargin = circleLayoutParams.leftMargin;
        // Hides the result block until the fade-in reveals it.
        resultLayout.setAlpha(0f);
    }
}
