/*
 * Draws a treemap of plate rankings for one plate type. Three dropdown selectors, which share one
 * PopupWindow, let the user change the day span, the metric and how many plates are shown.
 * onViewCreated sets up the selectors and asks StockCloudPresenter for data. The presenter answers
 * through showContent and showPlateRank, which stores the list and runs refreshTreeMap,
 * renderTreeMap, createMapLayoutView and buildTreeModel in turn. A day change fetches again, while
 * metric and count changes only redraw from the stored list. Tapping a tile opens
 * StockCloudDetailActivity unless the dropdown is open.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.nortevio.logutil.LogUtil;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail.StockCloudDetailActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.TreemapNode;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.MapLayoutView;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.StockCloudBottomView;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.StockCloudTreeItem;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.ViewUtils;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.support.widget.BaseRecyclerAdapter;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.BaseStockCloudPlateRankModel;
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StockCloudPagerFragment
        extends NBBaseFragment
        implements View.OnClickListener, StockCloudView
{
  /**
   * Argument key written by StockCloudPagerAdapter.getItem.
   */
  public static String PLAT_TYPE_KEY = "plat_type";
  protected FrameLayout treeMapContainer;
  /**
   * 0 colors and labels tiles by rate of change, and 1 by the tuov amount. It is set only from the
   * metric dropdown.
   */
  protected int sortType;
  /**
   * Maximum number of plates drawn; renderTreeMap cuts the list down to this many.
   */
  protected int topCount = 30;
  /**
   * Filled by buildTreeModel. Index 0 holds the largest non-negative value and index 1 the most
   * negative value; each stays 0 when no value falls on its side.
   */
  protected double[] rateRange = new double[2];
  /**
   * Last list delivered by the presenter, kept so metric and count changes can redraw without a
   * new request. It is null until the first result arrives.
   */
  protected List<? extends BaseStockCloudPlateRankModel> plateRankList;
  /**
   * Day span sent to the presenter and to the detail screen: 1, 5 or 10, matching the day options.
   */
  private int dayQuery = 1;
  /**
   * Read from the arguments in onViewCreated; it is 0 only until then.
   */
  private int plateType = 0;
  /**
   * Sent to the detail screen under key_lmt.
   */
  private int limit = 30;
  /**
   * The three option lists share no entries, so the popup adapter can tell from an item's text
   * alone which selector it belongs to.
   */
  private List<String> numberOptions = new ArrayList();
  private List<String> dayOptions = new ArrayList();
  private List<String> perOptions = new ArrayList();
  /**
   * Tracks whether the popup is open. The dismiss listener clears it, so it also resets when a
   * touch outside closes the popup.
   */
  private Boolean popupShowing = Boolean.valueOf(false);
  private Drawable grayArrow;
  private Drawable redArrow;
  private PopupWindow popupWindow;
  private ProgressContent progressContent;
  private BaseRecyclerAdapter popupAdapter;
  private LinearLayout popLayout;
  private StockCloudBottomView bottomView;
  private RecyclerView recyclerView;
  /**
   * Text of the selector just tapped; the popup adapter highlights the option equal to it.
   */
  private String selectedText;
  private TextView stockCloudDay;
  private TextView stockCloudNumber;
  private TextView stockCloudPer;
  private LinearLayout dayLayout;
  private LinearLayout perLayout;
  private LinearLayout numberLayout;
  
  private void bindClicks() {
    this.dayLayout.setOnClickListener(this);
    this.perLayout.setOnClickListener(this);
    this.numberLayout.setOnClickListener(this);
  }

  private void initDrawables() {
    this.grayArrow = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_cloud_triangle_gray);
    this.redArrow = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_cloud_triangle_red);
    this.grayArrow.setBounds(0, 0, this.grayArrow.getMinimumWidth(), this.grayArrow.getMinimumHeight());
    this.redArrow.setBounds(0, 0, this.redArrow.getMinimumWidth(), this.redArrow.getMinimumHeight());
  }

  private void resetArrows() {
    this.stockCloudDay.setCompoundDrawables(null, null, this.grayArrow, null);
    this.stockCloudPer.setCompoundDrawables(null, null, this.grayArrow, null);
    this.stockCloudNumber.setCompoundDrawables(null, null, this.grayArrow, null);
  }

  private void initOptions() {
    // onViewCreated runs again whenever the fragment's view is recreated, and this guard keeps the
    // lists from collecting duplicate entries.
    if (!this.dayOptions.isEmpty()) return;
    this.dayOptions.add("今日");
    this.dayOptions.add("近5日");
    this.dayOptions.add("近10日");

    this.perOptions.add("涨跌幅");
    this.perOptions.add("资金净流入");

    this.numberOptions.add("前10");
    this.numberOptions.add("前30");
    this.numberOptions.add("前50");
  }

  private void initPopup() {
    this.popupWindow = new PopupWindow();
    View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_stock_cloud_pop, null);
    this.recyclerView = (RecyclerView)popupView.findViewById(R.id.stock_cloud_rv);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    initPopupAdapter();
    initPopupListener();
    this.recyclerView.setAdapter(this.popupAdapter);
    // Every dismissal passes through onPopupDismissed, whether it comes from an item click,
    // togglePopup or a touch outside.
    this.popupWindow.setOnDismissListener(() -> onPopupDismissed());
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setFocusable(true);
    this.popupWindow.setContentView(popupView);
    // -1 and -2 are the match-parent width and wrap-content height constants.
    this.popupWindow.setWidth(-1);
    this.popupWindow.setHeight(-2);
    this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.white_normal));
  }

  private void initPopupAdapter() {
    // Starts empty; togglePopup swaps in the options of whichever selector was tapped.
    this.popupAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.view_stock_cloud_pop_rv_item, new ArrayList<>()) {
      @Override
      public void convert(@NotNull BaseViewHolder2 holder, String item, int position) {
        TextView tvLeft = (TextView)holder.getView(R.id.tv_stock_cloud_left);
        TextView tvRight = (TextView)holder.getView(R.id.tv_stock_cloud_right);
        TextView tvCenter = (TextView)holder.getView(R.id.tv_stock_cloud_center);

        // Day options go in the left column, metric options in the right column and count options
        // in the center. The other two columns are blanked each time because holders are reused
        // across rows.
        if (StockCloudPagerFragment.this.dayOptions.contains(item)) {
          tvLeft.setTextColor(Color.parseColor(item.equals(StockCloudPagerFragment.this.selectedText) ? "#FF007AFF" : "#FF262E40"));
          tvLeft.setText(item);
          tvRight.setText("");
          tvCenter.setText("");
        }

        if (StockCloudPagerFragment.this.perOptions.contains(item)) {
          tvRight.setTextColor(Color.parseColor(item.equals(StockCloudPagerFragment.this.selectedText) ? "#FF007AFF" : "#FF262E40"));
          tvRight.setText(item);
          tvLeft.setText("");
          tvCenter.setText("");
        }

        if (StockCloudPagerFragment.this.numberOptions.contains(item)) {
          tvCenter.setTextColor(Color.parseColor(item.equals(StockCloudPagerFragment.this.selectedText) ? "#FF007AFF" : "#FF262E40"));
          tvCenter.setText(item);
          tvRight.setText("");
          tvLeft.setText("");
        }
      }
    };
  }

  private void initPopupListener() {
    this.popupAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
      @Override
      public boolean onItemLongClick(@Nullable ViewGroup parent, @NotNull View itemView, String data, int position) {
        return false;
      }

      // Each branch acts only when the choice differs from the current state. Day choices store
      // the span and request new data. Metric and count choices change only local state and redraw
      // from plateRankList. The popup is dismissed in every case, even when the choice is
      // unchanged.
      @Override
      public void onItemClick(@Nullable ViewGroup parent, @NotNull View itemView, String data, int position) {
        switch (data) {
          case "今日":
            if (StockCloudPagerFragment.this.dayQuery != 1) {
              StockCloudPagerFragment.this.stockCloudDay.setText("今日");
              StockCloudPagerFragment.this.dayQuery = 1;
              ((StockCloudPresenter) StockCloudPagerFragment.this.presenter).loadCloudPlateRank(StockCloudPagerFragment.this.plateType, StockCloudPagerFragment.this.dayQuery);
            }
            break;
          case "近5日":
            if (StockCloudPagerFragment.this.dayQuery != 5) {
              StockCloudPagerFragment.this.stockCloudDay.setText("近5日");
              StockCloudPagerFragment.this.dayQuery = 5;
              ((StockCloudPresenter) StockCloudPagerFragment.this.presenter).loadCloudPlateRank(StockCloudPagerFragment.this.plateType, StockCloudPagerFragment.this.dayQuery);
            }
            break;
          case "近10日":
            if (StockCloudPagerFragment.this.dayQuery != 10) {
              StockCloudPagerFragment.this.stockCloudDay.setText("近10日");
              StockCloudPagerFragment.this.dayQuery = 10;
              ((StockCloudPresenter) StockCloudPagerFragment.this.presenter).loadCloudPlateRank(StockCloudPagerFragment.this.plateType, StockCloudPagerFragment.this.dayQuery);
            }
            break;
          case "涨跌幅":
            if (StockCloudPagerFragment.this.sortType != 0) {
              StockCloudPagerFragment.this.stockCloudPer.setText("涨跌幅");
              StockCloudPagerFragment.this.sortType = 0;
              // Redraws at once from the stored list. Before any data has arrived, refreshTreeMap
              // does nothing, but the new sort type is still kept for the first draw.
              StockCloudPagerFragment.this.refreshTreeMap();
            }
            break;
          case "资金净流入":
            if (StockCloudPagerFragment.this.sortType != 1) {
              StockCloudPagerFragment.this.stockCloudPer.setText("资金净流入");
              StockCloudPagerFragment.this.sortType = 1;
              StockCloudPagerFragment.this.refreshTreeMap();
            }
            break;
          case "前10":
            if (StockCloudPagerFragment.this.topCount != 10) {
              StockCloudPagerFragment.this.stockCloudNumber.setText("前10");
              StockCloudPagerFragment.this.topCount = 10;
              StockCloudPagerFragment.this.refreshTreeMap();
            }
            break;
          case "前30":
           if (StockCloudPagerFragment.this.topCount != 30) {
             StockCloudPagerFragment.this.stockCloudNumber.setText("前30");
             StockCloudPagerFragment.this.topCount = 30;
             StockCloudPagerFragment.this.refreshTreeMap();
           }
           break;
         case "前50":
           if (StockCloudPagerFragment.this.topCount != 50) {
             StockCloudPagerFragment.this.stockCloudNumber.setText("前50");
             StockCloudPagerFragment.this.topCount = 50;
             StockCloudPagerFragment.this.refreshTreeMap();
           }
           break;
        }

        StockCloudPagerFragment.this.popupWindow.dismiss();
      }
    });
  }

  private void togglePopup(List<String> options) {
    boolean show;
    // While the popup is open, a tap on any selector only closes it. Otherwise the shared adapter
    // gets the tapped selector's options and the popup opens below popLayout.
    if (this.popupShowing.booleanValue()) {
      this.popupWindow.dismiss();
      show = false;
    }
    else {
      this.popupAdapter.setData(options);
      this.popupWindow.showAsDropDown(this.popLayout);
      show = true;
    }
    this.popupShowing = Boolean.valueOf(show);
  }

  private void resetTextColors() {
    this.stockCloudDay.setTextColor(ContextCompat.getColor(getActivity(), R.color.ggt_text_common_black));
    this.stockCloudPer.setTextColor(ContextCompat.getColor(getActivity(), R.color.ggt_text_common_black));
    this.stockCloudNumber.setTextColor(ContextCompat.getColor(getActivity(), R.color.ggt_text_common_black));
  }

  /**
   * Resets all three selectors, which undoes the highlight that onClick applied to whichever one
   * was tapped.
   */
  private void onPopupDismissed() {
    resetTextColors();
    resetArrows();
    popupShowing = Boolean.valueOf(false);
  }

  private void openDetail(StockCloudPlateRankModel model) {
    // Tile taps are ignored while the dropdown is open.
    if (!popupShowing) {
      Intent i = new Intent(getActivity(), StockCloudDetailActivity.class);
      Bundle bundle = new Bundle();
      // The detail screen receives PlateEi, the current day span, limit and PlateName.
      bundle.putInt("key_plat_ei", model.PlateEi);
      bundle.putInt("key_qry_tm", dayQuery);
      bundle.putInt("key_lmt", limit);
      bundle.putString("key_title_name", model.PlateName);
      i.putExtras(bundle);
      getActivity().startActivity(i);
    }
  }

  private MapLayoutView createMapLayoutView(List<? extends BaseStockCloudPlateRankModel> data) {
    // buildTreeModel runs here as an argument, before updateRange below, which depends on the
    // rateRange that buildTreeModel fills.
    MapLayoutView mapLayoutView = new MapLayoutView(getActivity(), buildTreeModel(sortType, data));
    mapLayoutView.setOnItemClickListener(createItemClickListener());
    LogUtil.log("treeModel", Arrays.toString(rateRange));
    bottomView.updateRange(this.rateRange[0], this.rateRange[1], this.sortType);
    return mapLayoutView;
  }

  @Override
  public StockCloudPresenter createPresenter() {
    return createStockCloudPresenter();
  }

  public StockCloudPresenter createStockCloudPresenter() {
    return new StockCloudPresenter(new BaseModel(), this);
  }

  /**
   * Returns a root TreemapNode with one child per entry, in list order, each sized by
   * getProportion. A null or empty list gives a root with no children and a rateRange of [0, 0].
   */
  protected TreemapNode buildTreeModel(int type, List<? extends BaseStockCloudPlateRankModel> data) {
    this.rateRange = new double[] { 0.0D, 0.0D };
    TreemapNode treemapNode = new TreemapNode();
    if ((data != null) && (data.size() > 0)) {
      for (BaseStockCloudPlateRankModel model : data) {
        // This first pass only finds the range. With type 0, the rate is scaled by 100 to a
        // percentage so that it matches the labels built below.
        double value = type == 0 ? model.getRate() * 100.0D : model.getTuov();
        if (value >= 0.0D) {
          if (value > this.rateRange[0]) {
            this.rateRange[0] = value;
          }
        }
        else if (value < this.rateRange[1]) {
          this.rateRange[1] = value;
        }
      }
      // for rates, make the range symmetric around zero
      if (type == 0) {
        // Values 3.2 and -5.0 give the range [3.2, -5.0], which becomes [5.0, -5.0]. Equal
        // magnitudes go to the else branch and stay unchanged. Net-inflow ranges are left
        // asymmetric.
        if (Math.abs(this.rateRange[0]) > Math.abs(this.rateRange[1])) {
          this.rateRange[1] = -this.rateRange[0];
        }
        else {
          this.rateRange[0] = Math.abs(this.rateRange[1]);
        }
      }
      boolean isFirst = true;
      for (BaseStockCloudPlateRankModel model : data) {
        double value;
        String pickColor, value2str;
        if (type == 0) {
          value = model.getRate() * 100.0D;
          pickColor = StockCloudColorUtils.pickColor(value, this.rateRange[0], this.rateRange[1]);
          value2str = ViewUtils.formatDecimal(value) + "%";
          // Only the first tile's text gets the metric caption as a prefix.
          if (isFirst) {
            value2str = "涨跌幅：" + value2str;
          }
        }
        else {
          value = model.getTuov();
          value2str = ViewUtils.formatAmount(value);
          // Colored against the unsymmetrized range, so positive and negative amounts are each
          // split into thirds of their own extremes.
          pickColor = StockCloudColorUtils.pickColor(value, this.rateRange[0], this.rateRange[1]);
          if (isFirst) {
            value2str = "净流入：" + value2str;
          }
        }
        StockCloudTreeItem treeItem = new StockCloudTreeItem(model.getProportion(), value2str, pickColor, model.getLabel(), model);
        treemapNode.addChild(new TreemapNode(treeItem));
        isFirst = false;
      }
    }
    treemapNode.setSizes(this.rateRange);
    return treemapNode;
  }

  protected void renderTreeMap(List<? extends BaseStockCloudPlateRankModel> data) {
    // Each render replaces the container's content with a freshly built map.
    treeMapContainer.removeAllViews();
    // subList gives the first topCount entries. With 42 plates, topCount 30 draws 30 of them and
    // topCount 50 draws all 42.
    treeMapContainer.addView(createMapLayoutView(data.size() > topCount ? data.subList(0, topCount) : data));
  }

  @Override
  public void showContent() {
    this.progressContent.showContent();
  }

  @Override
  public void showPlateRank(@NotNull List<? extends StockCloudPlateRankModel> plateRanks) {
    plateRankList = plateRanks;
    refreshTreeMap();
  }

  protected void refreshTreeMap() {
    // nothing to draw before the first data has arrived
    if (plateRankList == null) {
      return;
    }
    renderTreeMap(plateRankList);
  }

  protected MapLayoutView.OnItemClickListener createItemClickListener() {
    // The cast holds for tiles built from presenter data, whose entries are
    // StockCloudPlateRankModel.
    return model -> openDetail((StockCloudPlateRankModel) model);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int id = v.getId();
    List<String> options;
    // Each branch highlights its own selector and records its text before togglePopup runs. That
    // way, rows bound when the options are loaded can be compared against selectedText.
    if (id == R.id.stock_cloud_day_ll) {
      stockCloudDay.setTextColor(Color.parseColor("#FF007AFF"));
      stockCloudDay.setCompoundDrawables(null, null, redArrow, null);
      selectedText = stockCloudDay.getText().toString();
      options = dayOptions;
      togglePopup(options);
    }
    else if (id == R.id.stock_cloud_per_ll) {
      stockCloudPer.setTextColor(Color.parseColor("#FF007AFF"));
      stockCloudPer.setCompoundDrawables(null, null, redArrow, null);
      selectedText = stockCloudPer.getText().toString();
      options = perOptions;
      togglePopup(options);
    }
    else if (id == R.id.stock_cloud_number_ll) {
      stockCloudNumber.setTextColor(Color.parseColor("#FF007AFF"));
      stockCloudNumber.setCompoundDrawables(null, null, redArrow, null);
      selectedText = stockCloudNumber.getText().toString();
      options = numberOptions;
      togglePopup(options);
    }
    // Runs for every click, including ids this method does not handle.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    // Only finds and stores views. Listeners and the popup are attached in onViewCreated, which
    // the framework calls after this method returns.
    View view = inflater.inflate(R.layout.fragment_stock_cloud_layout, container, false);
    this.treeMapContainer = (FrameLayout) view.findViewById(com.soltetec.plutostars.R.id.treemap_container);
    this.progressContent = (ProgressContent) view.findViewById(R.id.cloud_stock_pc);
    this.stockCloudDay = (TextView) view.findViewById(R.id.stock_cloud_day);
    this.stockCloudPer = (TextView) view.findViewById(R.id.stock_cloud_per);
    this.stockCloudNumber = (TextView) view.findViewById(R.id.stock_cloud_number);
    this.popLayout = (LinearLayout) view.findViewById(com.soltetec.plutostars.R.id.pop_ll);
    this.bottomView = (StockCloudBottomView) view.findViewById(com.soltetec.plutostars.R.id.cloud_bottom_view);
    this.dayLayout = (LinearLayout) view.findViewById(R.id.stock_cloud_day_ll);
    this.perLayout = (LinearLayout) view.findViewById(R.id.stock_cloud_per_ll);
    this.numberLayout = (LinearLayout) view.findViewById(R.id.stock_cloud_number_ll);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initPopup must run before any selector click, since togglePopup and onItemClick use
    // popupWindow and popupAdapter. Clicks can only arrive after this method returns.
    bindClicks();
    initDrawables();
    initOptions();
    initPopup();

    // The progress indicator stays until the presenter calls showContent on a successful result.
    this.progressContent.showProgress();
    // 1, 2 or 3, set by the pager adapter from the tab index.
    this.plateType = getArguments().getInt(PLAT_TYPE_KEY);
    ((StockCloudPresenter) presenter).loadCloudPlateRank(this.plateType, this.dayQuery);
  }

  @Override
  public void onDestroyView() {
    // Null only if the view is destroyed before initPopup ran. Dismissing here keeps the popup
    // from outliving the views it is anchored to.
    if (this.popupWindow != null) {
      this.popupWindow.dismiss();
    }
    super.onDestroyView();
  }
}
