/*
 * Binds the home fragment's views to its fields and wires three click targets, all within the
 * constructor. Each required lookup fails when its id is missing from source, and the quoted
 * description names the field or method in that error. The three clickable views are kept in
 * fields so unbind can detach their listeners. unbind then clears every field the constructor set,
 * and it may run only once per binding.
 */
package com.soltetec.plutostars.module.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.MarqueeTextView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.RoundedImageView;
import com.soltetec.plutostars.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, so a second unbind call throws.
   */
  private HomeFragment target;

  /**
   * These three views are kept only so that unbind can remove the click listeners attached here.
   */
  private View strategyProfitLookView;
  private View liveRoomView;
  private View messageCenterView;

  /**
   * source is the root searched for every id. Each target field assigned here needs a matching
   * null assignment in unbind, or the fragment keeps holding the view after unbinding.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvLiveName = Utils.findRequiredViewAsType(source, R.id.tv_live_name, "field 'tvLiveName'", MarqueeTextView.class);
    target.tvLiveTeacherBg = Utils.findRequiredViewAsType(source, R.id.tv_live_teacher_bg, "field 'tvLiveTeacherBg'", RoundedImageView.class);
    target.tvLiveStatu = Utils.findRequiredViewAsType(source, R.id.tv_live_statu, "field 'tvLiveStatu'", TextView.class);
    target.tvLiveIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_live_introduction, "field 'tvLiveIntroduction'", TextView.class);
    target.strategyProfitTitleView = Utils.findRequiredViewAsType(source, R.id.lv_strategy_profit_title, "field 'strategyProfitTitleView'", FixedRecycleView.class);
    target.strategyProfitTitleLine = Utils.findRequiredView(source, R.id.lv_strategy_profit_title_line, "field 'strategyProfitTitleLine'");
    target.strategyProfitView = Utils.findRequiredViewAsType(source, R.id.lv_strategy_profit, "field 'strategyProfitView'", FixedRecycleView.class);
    // The view is looked up as a plain View first because the same instance both fills the typed
    // field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.ll_strategy_profit_look, "field 'strategyProfitLook' and method 'onClick'");
    target.strategyProfitLook = Utils.castView(view, R.id.ll_strategy_profit_look, "field 'strategyProfitLook'", LinearLayout.class);
    strategyProfitLookView = view;
    // The debouncing wrapper drops repeated clicks that arrive in quick succession before
    // forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlStrategyVip = Utils.findRequiredViewAsType(source, R.id.lv_strategy_vip, "field 'rlStrategyVip'", FixedRecycleView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.nsv_root_view, "field 'rootView'", SmartRefreshLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    // The live room card and the message center share target.onClink, which must tell them apart
    // by the view it receives. Neither view is stored in a target field.
    view = Utils.findRequiredView(source, R.id.rl_home_live_room, "method 'onClink'");
    liveRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClink(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_center, "method 'onClink'");
    messageCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClink(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran, so the call fails instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLiveName = null;
    target.tvLiveTeacherBg = null;
    target.tvLiveStatu = null;
    target.tvLiveIntroduction = null;
    target.strategyProfitTitleView = null;
    target.strategyProfitTitleLine = null;
    target.strategyProfitView = null;
    target.strategyProfitLook = null;
    target.rlStrategyVip = null;
    target.rootView = null;
    target.progressContent = null;

    // Listeners are removed because each one captures target, which would otherwise stay reachable
    // through these views.
    strategyProfitLookView.setOnClickListener(null);
    strategyProfitLookView = null;
    liveRoomView.setOnClickListener(null);
    liveRoomView = null;
    messageCenterView.setOnClickListener(null);
    messageCenterView = null;
  }
}
