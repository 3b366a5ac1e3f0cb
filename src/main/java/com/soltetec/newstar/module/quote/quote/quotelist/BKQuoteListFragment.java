/*
 * Builds a lazily loaded quote page from four section delegates: a fund-flow finance list in the
 * chart container and three plate lists that share the plate container. Views are looked up
 * through a per-fragment cache, which is emptied when the view is destroyed. Data loads once when
 * the page is first visible. After that it loads again on each DefaultToggleState event, which
 * pull-to-refresh posts through EventBus. The fragment is subscribed only while visible, so an
 * event posted while it is hidden does not reload it. The delegate fields are filled in
 * onViewCreated and read by refreshData, so setupDelegates must run before any refresh.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quotation.optional.fundFlow.FundFlowActivity;
import com.soltetec.newstar.module.quotation.optional.fundFlow.FundFlowType;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.BKPlateRankActivity;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.nortevio.appframework.LazyPresenter;
import com.sina.ggt.httpprovider.data.BKCloudRequest;
import com.sina.ggt.httpprovider.data.BKPlateRequest;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BKQuoteListFragment extends NBLazyFragment<LazyPresenter<?, ?>> {
    private BkFinanceListDelegate plateFinanceDelegate;
    private BkPlateListDelegate hyPlateDelegate;
    private BkPlateListDelegate gnPlateDelegate;
    private BkPlateListDelegate dqPlateDelegate;
    /**
     * Maps a view id to the view found under the fragment root. It is created on the first lookup
     * and cleared in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Sets a custom header and turns load-more off. The listener does not call refreshData
     * directly: it posts DefaultToggleState, which reaches every registered subscriber of that
     * type, this fragment included while it is visible.
     */
    private final void setupRefreshLayout() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) _$_findCachedViewById(R.id.refresh_layout);
        smartRefreshLayout.setRefreshHeader(new HeaderRefreshView(getContext()));
        // This and later lookups of the same id are served from the view cache instead of
        // searching the hierarchy again.
        SmartRefreshLayout smartRefreshLayout2 = (SmartRefreshLayout) _$_findCachedViewById(R.id.refresh_layout);
        smartRefreshLayout2.setEnableLoadmore(false);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refresh_layout)).setOnRefreshListener(BKRefreshListener.INSTANCE);
    }

    /**
     * Creates each delegate, binds it to this fragment and a container, and wires each header or
     * map tap to open a screen and record an analytics event.
     */
    private final void setupDelegates() {
        this.plateFinanceDelegate = new BkFinanceListDelegate();
        BkFinanceListDelegate bkFinanceListDelegate = this.plateFinanceDelegate;
        Fragment fragment = this;
        bkFinanceListDelegate.bind(fragment, (LinearLayout) _$_findCachedViewById(R.id.ll_chart_container));
        BkFinanceListDelegate bkFinanceListDelegate2 = this.plateFinanceDelegate;
        // The finance header reports the tapped title and position. FundFlowType.fromIndex turns
        // the position into the fund-flow type, and the title is sent as the plate_type parameter.
        bkFinanceListDelegate2.setHeaderClickListener((title, position) -> {
            FundFlowActivity.Companion.start(getActivity(), FundFlowType.Companion.fromIndex(position), false);
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_jingliuru_list_platetab")
                    .withParam("plate_type", title).track();
            // Returns Unit because each listener is a Kotlin function type.
            return Unit.INSTANCE;
        });
        // The remaining request fields take the defaults of the Kotlin data classes
        this.hyPlateDelegate = new BkPlateListDelegate("行业板块", new BKPlateRequest(1, 0, 1000001, 0, 6), new BKCloudRequest(1, 1, 20));
        BkPlateListDelegate bkPlateListDelegate = this.hyPlateDelegate;
        // All three plate delegates bind into the same container, in the order hy, gn, dq.
        bkPlateListDelegate.bind(fragment, (LinearLayout) _$_findCachedViewById(R.id.ll_plate_container));
        BkPlateListDelegate bkPlateListDelegate2 = this.hyPlateDelegate;
        bkPlateListDelegate2.setHeaderClickListener(() -> {
            // The position extra, 0 here, is put into the launch intent; the map tap below sends
            // the same value to StockCloudActivity.
            AnkoInternals.internalStartActivity(getActivity(), BKPlateRankActivity.class, new Pair[]{TuplesKt.to("position", 0)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_Industrylist_platetab").track();
            return Unit.INSTANCE;
        });
        BkPlateListDelegate bkPlateListDelegate3 = this.hyPlateDelegate;
        bkPlateListDelegate3.setMapClickListener(() -> {
            AnkoInternals.internalStartActivity(getActivity(), StockCloudActivity.class, new Pair[]{TuplesKt.to("position", 0)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("click_industry_cloudchart").track();
            return Unit.INSTANCE;
        });
        this.gnPlateDelegate = new BkPlateListDelegate("概念板块", new BKPlateRequest(2, 0, 1000001, 0, 6), new BKCloudRequest(2, 1, 20));
        BkPlateListDelegate bkPlateListDelegate4 = this.gnPlateDelegate;
        bkPlateListDelegate4.bind(fragment, (LinearLayout) _$_findCachedViewById(R.id.ll_plate_container));
        BkPlateListDelegate bkPlateListDelegate5 = this.gnPlateDelegate;
        bkPlateListDelegate5.setHeaderClickListener(() -> {
            AnkoInternals.internalStartActivity(getActivity(), BKPlateRankActivity.class, new Pair[]{TuplesKt.to("position", 1)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_conceptlist_platetab").track();
            return Unit.INSTANCE;
        });
        BkPlateListDelegate bkPlateListDelegate6 = this.gnPlateDelegate;
        bkPlateListDelegate6.setMapClickListener(() -> {
            AnkoInternals.internalStartActivity(getActivity(), StockCloudActivity.class, new Pair[]{TuplesKt.to("position", 1)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("click_concep_cloudchart").track();
            return Unit.INSTANCE;
        });
        this.dqPlateDelegate = new BkPlateListDelegate("地区板块", new BKPlateRequest(3, 0, 1000001, 0, 6), new BKCloudRequest(3, 1, 20));
        BkPlateListDelegate bkPlateListDelegate7 = this.dqPlateDelegate;
        bkPlateListDelegate7.bind(fragment, (LinearLayout) _$_findCachedViewById(R.id.ll_plate_container));
        BkPlateListDelegate bkPlateListDelegate8 = this.dqPlateDelegate;
        bkPlateListDelegate8.setHeaderClickListener(() -> {
            AnkoInternals.internalStartActivity(getActivity(), BKPlateRankActivity.class, new Pair[]{TuplesKt.to("position", 2)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_regionlist_platetab").track();
            return Unit.INSTANCE;
        });
        BkPlateListDelegate bkPlateListDelegate9 = this.dqPlateDelegate;
        bkPlateListDelegate9.setMapClickListener(() -> {
            AnkoInternals.internalStartActivity(getActivity(), StockCloudActivity.class, new Pair[]{TuplesKt.to("position", 2)});
            new SensorsDataHelper.SensorsDataBuilder().withEventName("click_region_cloudchart").track();
            return Unit.INSTANCE;
        });
    }

    /**
     * Starts a reload in every delegate, then finishes the refresh header as soon as the fetch
     * calls return, without waiting for any data to arrive.
     */
    private final void refreshData() {
        BkFinanceListDelegate bkFinanceListDelegate = this.plateFinanceDelegate;
        bkFinanceListDelegate.loadFinanceRank();
        BkPlateListDelegate bkPlateListDelegate = this.hyPlateDelegate;
        bkPlateListDelegate.fetchData();
        BkPlateListDelegate bkPlateListDelegate2 = this.gnPlateDelegate;
        bkPlateListDelegate2.fetchData();
        BkPlateListDelegate bkPlateListDelegate3 = this.dqPlateDelegate;
        bkPlateListDelegate3.fetchData();
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refresh_layout)).finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_list_bk;
    }

    /**
     * Returns the cached view for the id if there is one. Otherwise it searches the fragment root
     * and caches the result. It returns null when the fragment has no view yet. A search that
     * finds nothing stores null, so the next call searches again.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupRefreshLayout();
        setupDelegates();
    }

    /**
     * The first load is done here rather than in onViewCreated, so a page that is never shown
     * fetches nothing.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        refreshData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Registration is paired with unregister in onInvisible. EventBus rejects registering the
        // same subscriber twice, so the pairing must be kept.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Clearing the cache keeps a recreated
        // view from being served stale entries.
        clearViewCache();
    }

    /**
     * Reloads on any DefaultToggleState, whatever its value.
     */
    @Subscribe
    public final void onRefreshEvent(@NotNull DefaultToggleState defaultToggleState) {
        refreshData();
    }
}
