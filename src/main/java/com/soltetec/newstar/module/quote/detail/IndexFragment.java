/*
 * Shows the detail screen for one market index: a price header, a grid of index statistics, a tab
 * bar with a view pager, and buttons for the watch list, price warnings and sharing. The fragment
 * is built with newInstance, which puts the stock, the index quotation type and the first page
 * index into its arguments. onViewCreated then reads the page index, creates the badge popup and
 * the statistics panel, builds the pager and sets up the scroll listeners, in that order.
 * refreshData copies the stock's statistics and live quotation into the header and the panel.
 * onResume and onPause start and stop the quote subscription and the EventBus registration as a
 * pair.
 */
package com.soltetec.newstar.module.quote.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.LineType;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.ListenerGroup;
import com.lorneza.socketprovider.QuoteRequests;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.common.collect.Lists;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.detail.pankou.ExchangeTag;
import com.soltetec.newstar.module.quote.detail.pankou.MarketBadgePopup;
import com.soltetec.newstar.module.quote.detail.pankou.PankouData;
import com.soltetec.newstar.module.quote.detail.pankou.PankouPanel;
import com.soltetec.newstar.module.quote.detail.warning.WarningActivity;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.util.NumberFormatUtil;
import com.soltetec.newstar.support.util.SensorsTrackUtil;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexFragment extends BaseFdzqQuotationFragment {

  @BindView(R.id.nested_scroll_view)
  FixedNestedScrollView nestedScrollView;
  @BindView(R.id.ll_view_page_container)
  ConstraintLayout viewPageContainerView;
  @BindView(R.id.tab_layout)
  SlidingTabLayout tabLayout;
  @BindView(R.id.view_page)
  ViewPager viewPager;
  @BindView(R.id.fl_add_optional)
  FrameLayout flAddOption;
  @BindView(R.id.tv_add_optional)
  TextView addOptional;
  @BindView(R.id.tv_remove_optional)
  TextView removeOptional;
  @BindView(com.lorneza.trade.R.id.title_bar)
  QuoteTitleBar quoteTitleBar;
  @BindView(com.soltetec.newstar.R.id.fragment_container)
  FrameLayout fragmentContainer;
  @BindView(R.id.pankou_container)
  ConstraintLayout pankouContainer;
  @BindView(R.id.tv_current_price)
  TextView nowPrice;
  @BindView(R.id.tv_change)
  TextView changed;
  @BindView(R.id.tv_change_percent)
  TextView changedPercent;
  @BindView(R.id.ll_badge_container)
  LinearLayout badgeContainer;
  @BindView(R.id.rl_pankou_content)
  ViewGroup rlPankouContent;

  /**
   * Page to select when the pager is built; it is read from the arguments before setupViewPager
   * uses it.
   */
  private int pageIndex = 0;
  PankouPanel pankouView;
  MarketBadgePopup pankouHelper;
  private ListenerGroup stockSubscription;
  public static String pageArgKey = "view_page_first_index";
  public static String QUOTATION_TYPE_KEY = "quotation_type";

  private void setupViewPager() {

    // The adapter takes the stock converted to a quotation, so every tab page is built for the
    // same instrument.
    QuoteDetailPagerAdapter adapter = new QuoteDetailPagerAdapter(getChildFragmentManager(), StockUtils.stockToQuotation(stock));
    viewPager.setAdapter(adapter);
    // Setting the offscreen limit to the page count keeps all tab pages alive rather than
    // recreating them as the user swipes.
    viewPager.setOffscreenPageLimit(adapter.getCount());


    tabLayout.setViewPager(viewPager);
    viewPager.setCurrentItem(pageIndex);
  }

  /**
   * Uses the lower-cased market code for the lookup, so the watch-list check does not depend on
   * the case of the stock's code. Both buttons keep their layout space because the hidden one
   * becomes INVISIBLE, not GONE.
   */
  private void updateOptionalButtons() {
    if (OptionalStockStore.containsStock(stock.getMarketCode().toLowerCase())) {
      removeOptional.setVisibility(View.VISIBLE);
      addOptional.setVisibility(View.INVISIBLE);
      flAddOption.setBackgroundColor(Color.WHITE);
    } else {
      removeOptional.setVisibility(View.INVISIBLE);
      addOptional.setVisibility(View.VISIBLE);
      flAddOption.setBackgroundColor(getResources().getColor(com.soltetec.newstar.R.color.stock_detail_option_bg));
    }
  }


  /**
   * The stock goes into the arguments under "key_stock_data" and the quotation type is always
   * INDEX, so only the page index changes from one call to the next.
   */
  public static IndexFragment newInstance(Stock stock, int pageIndex) {
    IndexFragment fragment = new IndexFragment();

    Bundle bd = new Bundle();
    bd.putParcelable("key_stock_data", stock);
    bd.putSerializable(QUOTATION_TYPE_KEY, QuotationType.INDEX);
    bd.putInt(pageArgKey, pageIndex);
    fragment.setArguments(bd);
    return fragment;
  }

  /**
   * 滚动的之后判断粘性效果
   */
  private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    // The bound views are set to null when the view binding is released, so a late scroll callback
    // stops here.
    if (viewPageContainerView == null) {
      return;
    }
    final int[] location = new int[2];
    viewPageContainerView.getLocationInWindow(location);
    // Checks the window y of the pager container: once it reaches the title bar, the tab bar gets
    // a solid background; otherwise it gets the themed drawable.
    if (isTitleBarPinned(location[1])) {
      showTabBarSolid();
    } else {
      showTabBarBackground();
    }
    // The title bar is given the raw scrollY on every scroll event, not only when the pinned state
    // changes.
    titleBar.updateStock(getActivity(), stock, scrollY);
  }

  private void openWarningPage(Stock stock) {
    SensorsTrackUtil.trackEvent("个股详情页", "预警");
    Intent intent = WarningActivity.createIntent(getActivity(), stock);
    getActivity().startActivity(intent);
  }

  /**
   * pull scrollview 上移之后排行显示
   */
  private boolean isTitleBarPinned(int y) {
    int statusBarHeight = getStatusBarHeight();
    return statusBarHeight != -1 && y <= statusBarHeight + quoteTitleBar.getMeasuredHeight() + 2;
  }

  private void subscribeStock() {
    pageIndex = getArguments().getInt(IndexFragment.pageArgKey, 0);
  }

  private void updateTitleBar() {
    // Gives the popup the window, the badge container and the change-percent view, and supplies
    // one badge built from the stock. The statistics panel made here is the one that refreshData
    // fills later.
    pankouHelper = new MarketBadgePopup(getActivity().getWindow(), badgeContainer, changedPercent);
    pankouHelper.setBadgeItems(Lists.newArrayList(ExchangeTag.fromObject(stock)));
    pankouView = new PankouPanel(rlPankouContent);
  }

  private void initScrollListeners() {
    // Waits for the first layout pass in which the scroll view has a nonzero height, then gives
    // the pager container exactly that height so the tabs can fill the viewport once pinned. A
    // pass with zero height leaves the listener in place for the next pass.
    nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        int height = nestedScrollView.getHeight();
        if (height != 0) {
          LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
          viewPageContainerView.setLayoutParams(ll1);
          // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists, so the
          // branch picks the method the platform provides.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
        }
      }
    });
    // The cast picks the NestedScrollView listener interface for the method reference.
    nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
  }


  @Override
  public void onDataLoadStarted() {

  }

  @Override
  public void onDataLoadFinished() {

  }

  @Override
  public void onDataLoadFailed() {

  }

  private void showTabBarBackground() {
    if (tabLayout == null) {
      return;
    }
    tabLayout.setBackground(getThemeDrawable(com.soltetec.newstar.R.drawable.ggt_bg_index_stock_fragment_bottom_tab));
  }

  private void showTabBarSolid() {
    if (tabLayout == null) {
      return;
    }
    tabLayout.setBackgroundColor(getThemeColor(com.soltetec.newstar.R.color.ggt_bg_login_white));
  }

  private int getStatusBarHeight() {
    int result = -1;
    // Looks up the platform's own "status_bar_height" dimen by name. If it is not found, -1 is
    // returned, and callers treat -1 as "unknown".
    int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getContext().getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  @Override protected int getLayoutId() {
    return com.soltetec.newstar.R.layout.fragment_quotation_index;
  }


  @Override
  public void onPeriodChanged(int kLineType) {
  }

  @Override
  public void onLineTypeChanged(final LineType type, String source) {
    new SensorsDataHelper.SensorsDataBuilder().withTitle("指数详情页").withEventName(type.name()).track();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The order matters: the page index must be read before setupViewPager selects it, and the
    // panel must exist before refreshData can fill it.
    subscribeStock();
    updateTitleBar();
    setupViewPager();
    initScrollListeners();
    updateOptionalButtons();
  }

  @Override
  public void onHighlightStarted() {

  }

  @Override
  protected void refreshData() {
    // Every value starts at zero, so a stock with no statistics or no live quotation still
    // renders, using the formatter's output for zero.
    double opening = 0;
    float lastClose = 0;
    if (stock != null && stock.statistics != null) {
      opening = stock.statistics.openPrice;
      lastClose = (float) stock.statistics.preClosePrice;
    }

    float lastPrice = 0;
    double volume = 0;
    double amount = 0;
    double highest = 0;
    double lowest = 0;
    double risingCount = 0;
    double fallingCount = 0;
    double flatCount = 0;

    if (stock != null && stock.dynaQuotation != null) {
      final DynaQuotation dynaQuotation = stock.dynaQuotation;
      lastPrice = (float) dynaQuotation.lastPrice;
      volume = dynaQuotation.volume;
      amount = dynaQuotation.amount;
      highest = dynaQuotation.highestPrice;
      lowest = dynaQuotation.lowestPrice;
      // The z, d and p members are copied as they are into the three counts shown in the last row
      // of the panel.
      risingCount = dynaQuotation.z;
      fallingCount = dynaQuotation.d;
      flatCount = dynaQuotation.p;
    }

    final float highestPrice = (float) highest;
    final float lowestPrice = (float) lowest;
    nowPrice.setText(QuotationFormatter.formatOrDash(lastPrice, false, 2));
    changed.setText(QuotationFormatter.formatChangeDefault(lastPrice, lastClose));
    changedPercent.setText(QuotationFormatter.formatChangePercent(lastPrice, lastClose, 2));

    // One color, chosen from the difference between the last price and the previous close, is
    // applied to all three header texts so they always match.
    @ColorRes int colorRes = QuotationFormatter.getPriceColorRes(NBApplication.getInstance(), QuotationFormatter.diffIfValid(lastPrice, lastClose));
    int color = getThemeColor(colorRes);
    nowPrice.setTextColor(color);
    changed.setTextColor(color);
    changedPercent.setTextColor(color);


    // The order of the list sets the display order: open, high, volume; previous close, low,
    // turnover; then four count and range items.
    List<PankouData> pankouDataList = new ArrayList<>();

    pankouDataList.add(new PankouData("今开", QuotationFormatter.formatOrDash(opening, false, 2)));
    pankouDataList.add(new PankouData("最高", QuotationFormatter.formatOrDash(highestPrice, false, 2)));

    // Volume is divided by 100 before formatting and shown with the lot suffix. For example,
    // 250000 becomes 2500 lots.
    pankouDataList.add(new PankouData("成交量", NumberFormatUtil.formatWithScale(volume / 100.0, 2) + "手"));

    pankouDataList.add(new PankouData("昨收", QuotationFormatter.formatOrDash(lastClose, false, 2)));
    pankouDataList.add(new PankouData("最低", QuotationFormatter.formatOrDash(lowestPrice, false, 2)));

    pankouDataList.add(new PankouData("成交额", QuotationFormatter.formatVolumeDigits(amount, 2)));

    // 第三行显示参数
    pankouDataList.add(new PankouData("涨家", NumberFormatUtil.formatWithScale(risingCount, 0)));
    pankouDataList.add(new PankouData("平家", NumberFormatUtil.formatWithScale(flatCount, 0)));
    pankouDataList.add(new PankouData("跌家", NumberFormatUtil.formatWithScale(fallingCount, 0)));
    // The range is computed from the high, the low and the previous close, to two decimals.
    pankouDataList.add(new PankouData("振幅",
            QuotationFormatter.formatRatePercent(highestPrice, lowestPrice, lastClose, 2)));
    pankouView.setItems(pankouDataList);
  }

  /**
   * Any earlier subscription is stopped before a new one is built, so repeated onResume calls do
   * not stack listeners on the same stock.
   */
  public void initChart() {
    if (stockSubscription != null) {
      stockSubscription.stop();
    }
    stockSubscription = QuoteRequests.buildSubscribeOnce(stock);
  }

  public void unsubscribeStock() {
    if (stockSubscription != null) {
      stockSubscription.stop();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregistering here pairs with the guarded register in onResume. The quote subscription is
    // stopped at the same time, so nothing is delivered while the fragment is paused.
    EventBus.getDefault().unregister(this);
    unsubscribeStock();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    if (stock != null) {
      initChart();
    }
  }

  @OnClick(R.id.tv_add_optional)
  public void onAddOptional(View view) {
    // When the watch-list store refuses another stock, a failure toast is shown and the stock is
    // not added.
    if (!OptionalStockStore.canAddStock()) {
      ToastUtil.show(NBApplication.getInstance().getResources().getString(com.soltetec.newstar.R.string.add_stock_failed));
      return;
    }
    OptionalStockStore.addStock(stock);
    ToastUtil.show(view.getContext().getResources().getString(com.soltetec.newstar.R.string.text_added));
    // The buttons are refreshed right after the store changes, so the visible button always
    // matches the stored state.
    updateOptionalButtons();
    new SensorsDataHelper.SensorsDataBuilder().withEventName("click_jiazixuan_stockdetail_page").track();
  }

  @OnClick(R.id.tv_add_warning)
  public void onAddWarning(View view) {
    if (stock == null) {
      return;
    }
    // Only these three listed symbols open the warning page, and only for a logged-in user; a
    // logged-out user is sent to one-key login instead. Any other index shows a "coming soon"
    // toast.
    if (stock.symbol.equals("399001") || stock.symbol.equals("000001") || stock.symbol.equals("399006")) {
      if (UserHelper.getInstance().isLogin()) {
        openWarningPage(stock);
      } else {
        OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "other");
      }
    } else {
      ToastUtil.show("敬请期待");
    }

  }

  @OnClick(R.id.tv_share)
  public void onShareStock(View view) {
    ShareFragment.showStockShare(getChildFragmentManager(), stock, getView());
  }

  @OnClick(R.id.tv_remove_optional)
  public void onRemoveOptional(View view) {
    // The removal emits the same tracking event name as the add.
    OptionalStockStore.removeStock(stock);
    updateOptionalButtons();
    ToastUtil.show(view.getContext().getResources().getString(com.soltetec.newstar.R.string.text_removed));
    new SensorsDataHelper.SensorsDataBuilder().withEventName("click_jiazixuan_stockdetail_page").track();
  }

  @Override
  protected SensorsDataHelper.SensorsDataBuilder getSensorsDataBuilder() {
    if (stock != null) {
      return super.getSensorsDataBuilder().withTitle("指数详情页").withParam("symbol", stock.getMarketCode());
    }
    return null;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The scroll view gets a 49 dp bottom margin in one orientation branch and a zero margin in
    // the other.
    if (getActivity().getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics()));
    } else {
      ((RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, 0);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }


  @Override
  public void onThemeUpdate(SkinTheme theme) {
    super.onThemeUpdate(theme);
    // Refilling the data after a theme change re-resolves the price color and the panel text for
    // the new theme.
    refreshData();

  }
}
