/*
 * Shows the watchlist stocks of one market type and lets the user reorder them by long-press drag,
 * pin or unpin one, check several and delete the checked ones after a confirm dialog. The
 * presenter reads the list from OptionalStockCache through the model and hands it to showStocks.
 * showStocks fills the adapter, refreshes the select-all and delete bar, switches between the
 * empty and content pages and writes the list back to the cache. Pinning and deleting go through
 * the presenter, which changes its own list and calls showStocks again, while a finished drag
 * saves the adapter's data to the cache directly. onCreateView must set dataType, the adapter and
 * the dialog before any load or refresh uses them.
 */
package com.soltetec.newstar.module.quote.setting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.FragmentPresenter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockCache;
import com.soltetec.newstar.module.quote.setting.adapter.ItemDragAdapter;
import com.soltetec.newstar.module.quote.setting.fragment.model.StockListModel;
import com.soltetec.newstar.module.quote.setting.fragment.presenter.OptionalSettingPresenter;
import com.soltetec.newstar.module.quote.setting.fragment.callback.OptionalStockSettingView;
import com.soltetec.newstar.provider.dialog.LiveTipDialog;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinManager;

import java.util.List;

/**
 * Acts as the presenter's view and as the listener for clicks, check changes, pin taps and the
 * delete dialog's buttons.
 */
public class OptionalSettingFragment extends NBLazyFragment<OptionalSettingPresenter> implements View.OnClickListener, ItemDragAdapter.OnCheckChangedListener, ItemDragAdapter.OnStickClickListener, OptionalStockSettingView, LiveTipDialog.LiveTipListener {


    @BindView(R.id.rv_optional_setting_fragment)
    RecyclerView recyclerView;//列表控件

    @BindView(R.id.tv_select_or_cancel)
    TextView leftTextContainer;//左侧文本
    @BindView(R.id.ll_checkbox_container)
    LinearLayout llCheckboxContainer;
    @BindView(R.id.check_box)
    CheckBox checkBox;

    @BindView(R.id.tv_delete)
    TextView rightTextContainer;//右侧文本

    @BindView(R.id.optional_setting_pc)
    ProgressContent optionalSettingPc;//进度控件

    private ItemDragAdapter adapter;//适配器

    private ItemDragAndSwipeCallback dragCallback;
    private ItemTouchHelper touchHelper;
    private Unbinder unbinder;
    private String dataType;
    private LiveTipDialog deleteDialog;//删除dialog

    /**
     * 初始化行为监听器
     */
    OnItemDragListener dragListener = new OnItemDragListener() {
        // Set when a drag starts and read when it ends, so moveItem gets both the start and the
        // drop index of the same drag.
        private int dragStartPosition = 0;

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
            // 开始拖动
            adapter.setDragState((ItemDragAdapter.OptionalStockSettingViewHolder) viewHolder, true);
            dragStartPosition = i;
            new SensorsDataHelper.SensorsDataBuilder()
                    .withTitle("自选设置页")
                    .withEventName("拖动")
                    .track();
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder fromViewHolder, int from, RecyclerView.ViewHolder toViewHolder, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
            // 拖动结束, 保存顺序
            adapter.setDragState((ItemDragAdapter.OptionalStockSettingViewHolder) viewHolder, false);
            // The adapter already moved the item while it was dragged. moveItem puts it back only
            // when it was dropped right above a pinned stock, and rebinds every row.
            adapter.moveItem(dragStartPosition, i);//调整位置
            // Saving the adapter's full list under dataType keeps the new order when the page is
            // loaded again.
            OptionalStockCache.setStocks(dataType, adapter.getData());
        }
    };

    /**
     * 实例化
     * @param marketType
     * @return
     */
    public static OptionalSettingFragment newInstance(String marketType) {
        // The market type goes into the arguments, which Android keeps when it recreates the
        // fragment.
        OptionalSettingFragment fragment = new OptionalSettingFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in readDataType.
        bundle.putString("optional_stock_data_type", marketType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取根view
        View view = inflater.inflate(R.layout.fragment_optional_setting, container, false);
        // Binding has to come first, because initView and refreshActionState use the bound views.
        unbinder = ButterKnife.bind(this, view);

        // dataType must be set before onViewCreated and onVisible start a load with it.
        readDataType();//读取自选数据类型

        // The adapter must exist before initView, which wires it up and reads its counts in
        // refreshActionState.
        adapter = new ItemDragAdapter();

        initView();
        initEmptyView();
        return view;
    }

    /**
     * 从参数中读取自选数据类型
     */
    private void readDataType() {
        // Arguments are read only while dataType is still empty, so a value already held in the
        // field is kept; the fragment has to be built through newInstance, or getArguments has
        // nothing to read.
        if (Strings.isNullOrEmpty(dataType)) {
            dataType = getArguments().getString("optional_stock_data_type");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load once the view exists; onVisible loads again on each later show.
        loadOptionalStocks();
    }

    /**
     * 加载自选数据
     */
    private void loadOptionalStocks() {
        presenter.loadStocks(dataType);//加载自选
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null until onCreateView binds them again.
        unbinder.unbind();
    }

    private void initView() {
        // The callback reports drag gestures to the adapter, and the touch helper attached to the
        // list turns touches into those gestures.
        dragCallback = new ItemDragAndSwipeCallback(adapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        adapter.enableDragItem(touchHelper);//初始化拖拽监听
        adapter.setOnItemDragListener(dragListener);
        adapter.setCheckChangedListener(this);//初始化选择事件
        // A drag starts on a long press of a row.
        adapter.setToggleDragOnLongPress(true);
        adapter.setStickListener(this);//置顶监听

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        llCheckboxContainer.setOnClickListener(this);//全选点击
        rightTextContainer.setOnClickListener(this);

        // 初始化删除Dialog
        deleteDialog = new LiveTipDialog(getActivity());
        deleteDialog.setListener(this);//设置监听
        deleteDialog.setContentText(getString(R.string.text_optional_stock_setting_whether_delete_stock));
        deleteDialog.setTitleText("");
        deleteDialog.setLeftText(getString(R.string.cancel));
        deleteDialog.setRightText(getString(R.string.confirm));

        // At this point the adapter is empty, so nothing is checked, select-all is off and delete
        // is disabled.
        refreshActionState();
    }

    private void initEmptyView() {
        optionalSettingPc.setEmptyImgRes(R.mipmap.empty_logo_no_stock);
    }



    /**
     * 刷新当前页面
     */
    private void refreshActionState() {
        TextView textView = rightTextContainer;//删除按钮
        // Select-all needs every row checked and at least one row: 3 checked of 3 gives true, 2 of
        // 3 gives false, and 0 of 0 gives false, so an empty list never shows the box as checked.
        boolean isSelectAll = adapter.getCheckedStocks().size() == adapter.getItemCount() && adapter.getCheckedStocks().size() != 0;
        String selectText = getResources().getString(R.string.text_optional_stock_setting_select_all);
        // From the first refresh on, the dialog text follows whether every stock is checked.
        deleteDialog.setContentText(getString(isSelectAll ? R.string.text_optional_stock_setting_whether_delete_stockAll : R.string.text_optional_stock_setting_whether_delete_stock));
        checkBox.setChecked(isSelectAll);//是否全选
        leftTextContainer.setText(selectText);//左侧文本刷新
        // With nothing checked the delete button is greyed and cannot be tapped, so the dialog can
        // only open when there is something to delete.
        if(adapter.getCheckedStocks().size() == 0) {//是否存在选择项
            textView.setClickable(false);//按钮不可点
            textView.setEnabled(false);//按钮不可用
            String colorCode = SkinManager.getInstance().isExternalSkin() ? "#FF61697E" : "#FF61697E";
            textView.setTextColor(Color.parseColor(colorCode));//按钮字体灰色
        } else {
            textView.setClickable(true);//按钮可点击
            textView.setEnabled(true);//按钮可用
            String colorCode = SkinManager.getInstance().isExternalSkin() ? "#FFE63535" : "#FFE63535";
            textView.setTextColor(Color.parseColor(colorCode));//按钮字体红色
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloading on each show picks up changes made to the cache while this page was hidden.
        loadOptionalStocks();
    }

    @Override
    public OptionalSettingPresenter createPresenter() {
        return buildPresenter();
    }
    /**
     * The presenter gets the activity as context, a new model and this fragment as its view.
     */
    public OptionalSettingPresenter buildPresenter() {
        return new OptionalSettingPresenter(getActivity(),
                new StockListModel(), this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.ll_checkbox_container) {//全选或反选
            // If any row is unchecked, every row gets checked; if every row is already checked,
            // every row gets unchecked. For example, 2 of 5 checked calls checkAll(true), and 5 of
            // 5 calls checkAll(false).
            boolean isSelectAll = adapter.getCheckedStocks().size() != adapter.getItemCount();
            adapter.checkAll(isSelectAll);
            refreshActionState();
        } else if(v.getId() == R.id.tv_delete) {//选中的股票删除
            deleteDialog.show();
        }
        // Records the click for analytics after handling it, whichever view was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 页面交互dialog监听器回调
     */
    @Override
    public void onLeftClick() {

    }

    /**
     * 页面交互dialog监听器回调
     */
    @Override
    public void onRightClick() {
        List<Stock> checkedStocks = adapter.getCheckedStocks();
        // The presenter drops the checked stocks from its list and from the cache, then calls
        // showStocks, which resets the adapter and the delete bar.
        presenter.removeStocks(adapter.getCheckedStocks());
    }

    /**
     * 置顶处理
     * @param stock
     * @param position
     */
    @Override
    public void onStick(Stock stock, int position) {
        // A pin event is recorded only when a named stock goes from unpinned to pinned; unpinning
        // is not recorded, but both cases reach the presenter.
        if (!stock.isTop && !Strings.isNullOrEmpty(stock.name)) {
            new SensorsDataHelper.SensorsDataBuilder()
                    .withTitle("自选设置页")
                    .withEventName("置顶")
                    .withParam("symbol", stock.getMarketCode())
                    .track();
        }
        presenter.toggleTop(stock, position);
    }

    /**
     * 显示股票列表
     * @param stocks
     */
    public void showStocks(List<Stock> stocks) {
        // Replacing the adapter data clears the check state held by the adapter's rows, so the bar
        // is refreshed right after.
        adapter.setNewData(stocks);
        refreshActionState();
        // A null or empty list shows the empty page with the no-stock image.
        if(stocks == null || stocks.size() == 0) {
            optionalSettingPc.showEmpty();//显示空白页
        } else {
            optionalSettingPc.showContent();//显示内容页
        }
        // Writing back under dataType saves pin and delete results; after a plain load it stores
        // the same list that was just read.
        OptionalStockCache.setStocks(dataType, stocks);
    }

    /**
     * 列表项选中发生变化
     */
    @Override
    public void onCheckChanged() {
        refreshActionState();
    }
}
