/*
 * Connects a HomeNotLoginFragment to its layout in Butter Knife style. The constructor looks up
 * each view by id in the given root, casts it to the declared type and stores it in a fragment
 * field. It also routes taps on three views to the fragment's single onClick, which tells them
 * apart by the view passed in. unbind must be called at most once after the constructor: it nulls
 * every fragment field and detaches the three listeners, and a second call throws.
 */
package com.soltetec.plutostars.module.home.nlogin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeNotLoginFragment_ViewBinding implements Unbinder {
    /**
     * The three clickable views are kept here only so that unbind can remove their listeners.
     */
    private View cardHeadCircleView;
    /**
     * Set to null by unbind, and doubles as the flag that detects a repeated unbind.
     */
    private HomeNotLoginFragment target;
    private View messageCenterView;
    private View panelHreadView;

    public HomeNotLoginFragment_ViewBinding(final HomeNotLoginFragment homeNotLoginFragment, View view) {
        this.target = homeNotLoginFragment;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error message.
        homeNotLoginFragment.cc = Utils.findRequiredViewAsType(view, R.id.cc_kl, "field 'cc'", CombinedChart.class);
        homeNotLoginFragment.rootView = Utils.findRequiredViewAsType(view, R.id.nsv_root_view, "field 'rootView'", SmartRefreshLayout.class);
        homeNotLoginFragment.nested_scroll_View = Utils.findRequiredViewAsType(view, R.id.nested_scroll_View, "field 'nested_scroll_View'", FixedNestedScrollView.class);
        homeNotLoginFragment.progressContent = Utils.findRequiredViewAsType(view, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        homeNotLoginFragment.recordSum = Utils.findRequiredViewAsType(view, R.id.iv_record_sum, "field 'recordSum'", TextView.class);
        homeNotLoginFragment.recordLast = Utils.findRequiredViewAsType(view, R.id.iv_record_last, "field 'recordLast'", TextView.class);
        homeNotLoginFragment.recordLastWin = Utils.findRequiredViewAsType(view, R.id.iv_record_last_win, "field 'recordLastWin'", TextView.class);
        homeNotLoginFragment.recordLastSummary = Utils.findRequiredViewAsType(view, R.id.tv_record_lastSummary, "field 'recordLastSummary'", TextView.class);
        homeNotLoginFragment.strategyRecord = Utils.findRequiredViewAsType(view, R.id.lv_strategy_record, "field 'strategyRecord'", FixedRecycleView.class);
        homeNotLoginFragment.viewPagerCard = Utils.findRequiredViewAsType(view, R.id.viewpager_card, "field 'viewPagerCard'", CenterViewPager.class);
        // Looking the view up and casting it are separate steps because this one view is both
        // stored in a field and given a click listener. The error text therefore names both uses.
        View cardHeadCircle = Utils.findRequiredView(view, R.id.card_head_circle, "field 'cardHeadCircle' and method 'onClick'");
        homeNotLoginFragment.cardHeadCircle = Utils.castView(cardHeadCircle, R.id.card_head_circle, "field 'cardHeadCircle'", RelativeLayout.class);
        this.cardHeadCircleView = cardHeadCircle;
        // The debouncing listener lets rapid repeated taps reach onClick only once.
        cardHeadCircle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                homeNotLoginFragment.onClick(v);
            }
        });
        homeNotLoginFragment.circleImageView = Utils.findRequiredViewAsType(view, R.id.card_head_iamge, "field 'circleImageView'", CircleImageView.class);
        homeNotLoginFragment.cardHeadIamgeState = Utils.findRequiredViewAsType(view, R.id.card_head_iamge_state, "field 'cardHeadIamgeState'", TextView.class);
        View panelHread = Utils.findRequiredView(view, R.id.panel_hread, "field 'panelHread' and method 'onClick'");
        homeNotLoginFragment.panelHread = Utils.castView(panelHread, R.id.panel_hread, "field 'panelHread'", RelativeLayout.class);
        this.panelHreadView = panelHread;
        panelHread.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                homeNotLoginFragment.onClick(v);
            }
        });
        homeNotLoginFragment.ci_circle_image = Utils.findRequiredViewAsType(view, R.id.ci_circle_image, "field 'ci_circle_image'", CircleImageView.class);
        homeNotLoginFragment.iv_title_right = Utils.findRequiredViewAsType(view, R.id.iv_title_right, "field 'iv_title_right'", TextView.class);
        homeNotLoginFragment.panel_hread_state = Utils.findRequiredViewAsType(view, R.id.panel_hread_state, "field 'panel_hread_state'", TextView.class);
        // message_center has no field, so only its listener is wired, and nothing is nulled for it
        // in unbind.
        View messageCenter = Utils.findRequiredView(view, R.id.message_center, "method 'onClick'");
        this.messageCenterView = messageCenter;
        messageCenter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                homeNotLoginFragment.onClick(v);
            }
        });
    }

    /**
     * Reverses the constructor: clears the fragment's view fields, then detaches and drops the
     * three clicked views.
     */
    @Override
    public void unbind() {
        HomeNotLoginFragment homeNotLoginFragment = this.target;
        // A second unbind, or one after the target is cleared, fails fast instead of silently
        // doing nothing.
        if (homeNotLoginFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        homeNotLoginFragment.cc = null;
        homeNotLoginFragment.rootView = null;
        homeNotLoginFragment.nested_scroll_View = null;
        homeNotLoginFragment.progressContent = null;
        homeNotLoginFragment.recordSum = null;
        homeNotLoginFragment.recordLast = null;
        homeNotLoginFragment.recordLastWin = null;
        homeNotLoginFragment.recordLastSummary = null;
        homeNotLoginFragment.strategyRecord = null;
        homeNotLoginFragment.viewPagerCard = null;
        homeNotLoginFragment.cardHeadCircle = null;
        homeNotLoginFragment.circleImageView = null;
        homeNotLoginFragment.cardHeadIamgeState = null;
        homeNotLoginFragment.panelHread = null;
        homeNotLoginFragment.ci_circle_image = null;
        homeNotLoginFragment.iv_title_right = null;
        homeNotLoginFragment.panel_hread_state = null;
        // Removing the listeners breaks the link from these views back to the fragment, which the
        // anonymous listeners hold.
        this.cardHeadCircleView.setOnClickListener(null);
        this.cardHeadCircleView = null;
        this.panelHreadView.setOnClickListener(null);
        this.panelHreadView = null;
        this.messageCenterView.setOnClickListener(null);
        this.messageCenterView = null;
    }
}
