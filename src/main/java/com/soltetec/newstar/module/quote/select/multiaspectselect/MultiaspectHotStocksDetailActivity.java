/*
 * Shows a paged list of stock quotations filtered by three check boxes, and keeps the visible rows
 * updated with live quote events. onCreate binds the views, then initView wires up the list, the
 * check boxes and the status view before asking the presenter for the first page. The presenter
 * calls back into showQuotations, which hands the list to the data manager, subscribes quotes for
 * the visible rows and switches the status view between content and empty. Quote events arrive
 * through EventBus only between onResume and onPause, and the resumed2 flag passed to
 * subscribeQuotes follows the same window.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.dialog.LiveTipDialog;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.tracking.AdviserWechatRepository;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.newstar.support.widget.OrientationsRecyclerView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.RedCheckBox;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 多空选股：详情页
 */
public class MultiaspectHotStocksDetailActivity extends NBBaseActivity<MultiaspectHotStocksDetailPresenter> implements MultiaspectHotStocksDetailView,
        MultiaspectDataManager.QuoteChangeListener, LiveTipDialog.LiveTipListener, ProgressContent.ProgressItemClickListener, RedCheckBox.RedCheckBoxClickListener  {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.orv)
    OrientationsRecyclerView orientationsRecyclerView;

    /**
     * The three filter boxes map to filter indexes 0, 1 and 2 in onCheckBoxClick and
     * toggleCheckBox, in the order declared here.
     */
    @BindView(R.id.cb_whfl)
    RedCheckBox redCheckBoxHeavyVolume;
    @BindView(R.id.cb_zjlr)
    RedCheckBox redCheckBoxCapitalInflow;
    @BindView(R.id.cb_dtqs)
    RedCheckBox redCheckBoxBullMarket;

    private Unbinder unbinder;
    /**
     * True only between onResume and onPause; every subscribeQuotes call receives it.
     */
    private boolean resumed2;
    /**
     * Created in initRecyclerView; the shown methods use it after onCreate without a null check,
     * except inside the scroll listener.
     */
    private MultiaspectDataManager pondAdapter;
    private DefaultPondLayoutManagerFactory layoutHelper;

    /**
     * 初始化View
     */
    private void initView() {
        // Every bound view field is null until ButterKnife.bind in onCreate has run, so this
        // method must come after it.
        titleBar.getTvTitle().setTextColor(Color.WHITE);
        titleBar.setTitleBarBgColor(Color.TRANSPARENT);
        initRecyclerView();
        bindCheckBoxListeners();
        progressContent.setProgressItemClickListener(this);
        // The first page is requested last, so the data manager and listeners above are in place
        // before any results come back.
        presenter.loadMore();
    }

    private void bindCheckBoxListeners() {
        redCheckBoxHeavyVolume.setRedCheckBoxClickListener(this);
        redCheckBoxCapitalInflow.setRedCheckBoxClickListener(this);
        redCheckBoxBullMarket.setRedCheckBoxClickListener(this);
    }

    private void initRecyclerView() {
        pondAdapter = new MultiaspectDataManager();
        pondAdapter.setListener(this);
        layoutHelper = new DefaultPondLayoutManagerFactory(this.getApplicationContext());
        orientationsRecyclerView.bindData(pondAdapter, layoutHelper);
        orientationsRecyclerView.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so quote subscriptions are renewed
                // each time scrolling stops, using the second layout manager's visible range.
                if (newState == 0) {
                    presenter.subscribeQuotes(resumed2, pondAdapter.initSecondAdapter(), (LinearLayoutManager) layoutHelper.getSecondLayoutManager());
                }
                // Paging is skipped while a page is loading or when initThirdAdapter returns zero
                // or less, so an empty list never triggers more loads.
                if(presenter.isLoadingMore() || pondAdapter == null || pondAdapter.initThirdAdapter() <= 0) return;

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    // Loads the next page when the last visible position is within two of
                    // initThirdAdapter's value; for example, 20 minus 18 gives 2 and loads, while
                    // 20 minus 17 gives 3 and does not.
                    if (pondAdapter.initThirdAdapter() - lastVisibleItem <= 2) {
                        loadMoreQuotations();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * 根据列表数据更新不同的状态
     */
    private void updateProgressState() {
        // A zero result from initThirdAdapter shows the empty view; any other value shows the
        // list.
        if(pondAdapter.initThirdAdapter() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    /**
     * Resets the presenter's paging first, so the following loadMore fetches from the start
     * instead of appending another page.
     */
    public void refreshData() {
        requestData();
        reloadData();
    }

    public void showContent() {
        progressContent.showContent();
    }

    public void showError() {
        progressContent.showError();
    }

    @Override
    public void onEmptyClick() {
    }

    public void showProgress() {
        progressContent.showProgress();
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }

    public void startRefreshAnimation() {
        playRefreshAnimation();
    }

    public void stopRefreshAnimation() {
        hideRefreshAnimation();
    }

    @Override
    public void onRightClick() {
        startActivity(WebViewActivityUtil.createVipIntent(this));
    }

    @Override
    public void onLeftClick() {
    }

    private void requestData() {
        presenter.resetPage();
    }

    private void reloadData() {
        // Clearing before loadMore keeps old rows from mixing with the first page of the new
        // request.
        pondAdapter.clearQuotations();
        presenter.loadMore();
    }

    public void loadMoreQuotations() {
        presenter.loadMore();
    }

    @OnClick(R.id.tv_question)
    public void onQuestionClick(View view) {
        startActivity(WebViewActivityUtil.createHotExplainIntent(this, "多空选股"));
    }

    @Override
    public void onErrorClick() {
        // Shows the spinner again before retrying, so the error view is replaced until the
        // presenter reports back.
        progressContent.showProgress();
        presenter.loadMore();
    }

    @Override
    public void openQuotationDetail(Quotation quotation) {
        // Records an analytics event with the stock's market code before opening its detail page.
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("多空选股页面")
                .withEventName("多空选股个股")
                .withParam("symbol", quotation.getMarketCode())
                .track();
        startActivity(QuotationDetailActivity.createIntent(this, quotation));
    }

    /**
     * Inverts the check state of the box at index 0, 1 or 2, based on that box's own current
     * state; any other index does nothing.
     */
    public void toggleCheckBox(int index) {
        RedCheckBox target, opposite;
        switch (index) {
            case 0:
                target = redCheckBoxHeavyVolume;
                opposite = redCheckBoxHeavyVolume;
                break;
            case 1:
                target = redCheckBoxCapitalInflow;
                opposite = redCheckBoxCapitalInflow;
                break;
            case 2:
                target = redCheckBoxBullMarket;
                opposite = redCheckBoxBullMarket;
                break;
            default:
                return;
        }
        target.setCheckState(!opposite.isChecked());
    }

    @Override
    public void onCheckBoxClick(RedCheckBox checkBox) {
        // Maps the clicked box to its filter index: cb_whfl gives 0, cb_zjlr gives 1, and any
        // other id, including cb_dtqs, gives 2. The box's new checked state is sent along with the
        // index.
        int target = 2;
        if (checkBox.getId() == R.id.cb_whfl) {
            target = 0;
        } else if (checkBox.getId() == R.id.cb_zjlr) {
            target = 1;
        }
        presenter.onFilterChanged(target, checkBox.isChecked());
    }

    public void showQuotations(List<Quotation> list) {
        pondAdapter.setQuotations(list);
        // Subscriptions are refreshed right after new data arrives, so the newly shown rows
        // receive live quotes without waiting for a scroll.
        presenter.subscribeQuotes(resumed2, pondAdapter.initSecondAdapter(), (LinearLayoutManager) layoutHelper.getSecondLayoutManager());
        updateProgressState();
    }

    @Override
    public void onAddedToWatchlist(Quotation quotation) {
        // Shows a toast, then records the add-to-watchlist analytics event for the stock's market
        // code.
        ToastUtil.show(NBApplication.getInstance().getResources().getString(R.string.text_added));
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("多空选股页面")
                .withEventName("多空选股加自选")
                .withParam("symbol", quotation.getMarketCode())
                .track();
    }

    public void trackDuokongClick(String url) {
        // Opens the page through AdviserWechatRepository with the fixed source 15 and the event
        // key click_duokong_button.
        AdviserWechatRepository.openWechatFromPage(this, 15, "click_duokong_button");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before initView,
        // which reads every bound field.
        setContentView(R.layout.activity_multia_spect_hot_stocks_detail);
        StatusBarUtil.setStatusBarTransparent(this);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    protected MultiaspectHotStocksDetailPresenter onComplete2() {
        // Delegates to createPresenter, so each call returns a new presenter.
        return createPresenter();
    }

    protected MultiaspectHotStocksDetailPresenter createPresenter() {
        // Builds the presenter with a fresh model and this activity as its view.
        return new MultiaspectHotStocksDetailPresenter(new MultiaspectHotStocksDetailModel(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the view fields are null, so nothing after this line may touch them;
        // clearing the data manager uses only pondAdapter.
        unbinder.unbind();
        pondAdapter.clearQuotations();
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        // Forwards each quote event to the data manager; events arrive only while the activity is
        // registered between onResume and onPause.
        pondAdapter.updateQuotation(holder.quotation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops quote events while the activity is hidden, and resumed2 set to
        // false is passed to later subscribeQuotes calls.
        EventBus.getDefault().unregister(this);
        resumed2 = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration pairs with the unregister in onPause, so each resume registers exactly
        // once.
        EventBus.getDefault().register(this);
        resumed2 = true;
    }

    /**
     * Searches the left title list for iv_refresh_foot on every call and returns null if the list
     * or the view is missing.
     */
    private ImageView getRefreshFootImage() {
        if (orientationsRecyclerView == null) {
            return null;
        }
        View targetView = orientationsRecyclerView.getLeftTitleRecyclerView().findViewById(R.id.iv_refresh_foot);
        if (targetView != null) {
            return (ImageView) targetView;
        }
        return null;
    }

    public void playRefreshAnimation() {
        if (getRefreshFootImage() == null) {
            return;
        }
        getRefreshFootImage().setVisibility(View.VISIBLE);
        getRefreshFootImage().setImageResource(R.drawable.anim_drop_loading);
        // The drawable set from anim_drop_loading is cast to AnimationDrawable and started only if
        // it isn't already running, so repeated calls don't restart it.
        AnimationDrawable refreshAnimation = (AnimationDrawable) getRefreshFootImage().getDrawable();
        if (!refreshAnimation.isRunning()) {
            refreshAnimation.start();
        }
    }

    public void hideRefreshAnimation() {
        if (getRefreshFootImage() == null) {
            return;
        }
        Drawable drawable = getRefreshFootImage().getDrawable();
        // The type check is needed because the image may hold something other than the loading
        // animation.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable refreshAnimation = (AnimationDrawable) drawable;
            if (refreshAnimation.isRunning()) {
                refreshAnimation.stop();
            }
        }
        // INVISIBLE hides the footer image while keeping its layout space.
        getRefreshFootImage().setVisibility(View.INVISIBLE);
    }

    public static Intent newIntent(Context context) {
        // Builds an explicit intent with no extras; callers can start it from any context.
        return new Intent(context, MultiaspectHotStocksDetailActivity.class);
    }
}
