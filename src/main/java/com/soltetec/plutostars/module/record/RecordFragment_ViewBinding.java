/*
 * Wires the record screen's views into a RecordFragment and removes that wiring again. The
 * constructor looks up each required view in the inflated layout by id and stores it in the
 * fragment's fields. Four clickable views get a debouncing click listener that forwards to the
 * fragment's onClick. Those four views are also kept in this object, so that unbind can detach
 * their listeners before it nulls every reference. The constructor runs first and unbind at most
 * once after it.
 */
package com.soltetec.plutostars.module.record;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.loop.viewpager.LoopViewPager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.RectanglePageIndicator;
import com.soltetec.plutostars.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings have already been cleared.
   */
  private RecordFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the three view
   * fields below.
   */
  private View viewStrategyTitleLeft;

  private View viewStrategyTitleMiddle;

  private View viewStrategyTitleRight;

  private View viewMessageCenter;

  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the layout lacks the id or the view has a different
    // type, so layout and fields must stay in step.
    target.bannerPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'bannerPage'", LoopViewPager.class);
    target.vp_ad = Utils.findRequiredViewAsType(source, R.id.vp_ad, "field 'vp_ad'", ConstraintLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'indicator'", RectanglePageIndicator.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.cc_kl, "field 'cc'", CombinedChart.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.nsv_root_view, "field 'rootView'", SmartRefreshLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recordSum = Utils.findRequiredViewAsType(source, R.id.iv_record_sum, "field 'recordSum'", TextView.class);
    target.recordLast = Utils.findRequiredViewAsType(source, R.id.iv_record_last, "field 'recordLast'", TextView.class);
    target.recordLastWin = Utils.findRequiredViewAsType(source, R.id.iv_record_last_win, "field 'recordLastWin'", TextView.class);
    target.recordLastSummary = Utils.findRequiredViewAsType(source, R.id.tv_record_lastSummary, "field 'recordLastSummary'", TextView.class);
    target.strategyRecord = Utils.findRequiredViewAsType(source, R.id.lv_strategy_record, "field 'strategyRecord'", FixedRecycleView.class);
    target.strategyTitle = Utils.findRequiredViewAsType(source, R.id.cv_strategy_title, "field 'strategyTitle'", CardView.class);
    // The view is looked up once as a plain View and then cast, because it serves both as a typed
    // field and as a click source.
    view = Utils.findRequiredView(source, R.id.cv_strategy_title_left, "field 'strategyTitleLeft' and method 'onClick'");
    target.strategyTitleLeft = Utils.castView(view, R.id.cv_strategy_title_left, "field 'strategyTitleLeft'", TextView.class);
    viewStrategyTitleLeft = view;
    // Every listener calls the same onClick with the clicked view, so the fragment has to tell the
    // sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_strategy_title_middle, "field 'strategyTitleMiddle' and method 'onClick'");
    target.strategyTitleMiddle = Utils.castView(view, R.id.cv_strategy_title_middle, "field 'strategyTitleMiddle'", TextView.class);
    viewStrategyTitleMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_strategy_title_right, "field 'strategyTitleRight' and method 'onClick'");
    target.strategyTitleRight = Utils.castView(view, R.id.cv_strategy_title_right, "field 'strategyTitleRight'", TextView.class);
    viewStrategyTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The message center is bound only for clicks and has no matching field in the fragment.
    view = Utils.findRequiredView(source, R.id.message_center, "method 'onClick'");
    viewMessageCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerPage = null;
    target.vp_ad = null;
    target.indicator = null;
    target.chart = null;
    target.rootView = null;
    target.progressContent = null;
    target.recordSum = null;
    target.recordLast = null;
    target.recordLastWin = null;
    target.recordLastSummary = null;
    target.strategyRecord = null;
    target.strategyTitle = null;
    target.strategyTitleLeft = null;
    target.strategyTitleMiddle = null;
    target.strategyTitleRight = null;

    // Each anonymous listener captures the fragment, so clearing it stops the views from keeping
    // the fragment reachable after unbind.
    viewStrategyTitleLeft.setOnClickListener(null);
    viewStrategyTitleLeft = null;
    viewStrategyTitleMiddle.setOnClickListener(null);
    viewStrategyTitleMiddle = null;
    viewStrategyTitleRight.setOnClickListener(null);
    viewStrategyTitleRight = null;
    viewMessageCenter.setOnClickListener(null);
    viewMessageCenter = null;
  }
}
