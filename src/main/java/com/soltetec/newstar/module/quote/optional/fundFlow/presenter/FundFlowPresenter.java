/*
 * Fetches ranked pages of plate fund-flow data from the stock HTTP API and hands them to the view,
 * either replacing the list on refresh or appending to it on load-more. Both public entry points
 * funnel into requestRankPage, which builds the request from the sort header's key and direction,
 * the plate type, and an offset derived from pageIndex and pageSize. The reply callback picks the
 * industry, concept or region list by plate type, advances pageIndex on non-empty pages, and
 * chooses between the content, empty, no-more and error states. pageIndex and hasData carry over
 * from one request to the next.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowView;
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortHeader;
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.PlateType;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BKFinance;
import com.sina.ggt.httpprovider.data.BKFinanceRequest;
import com.sina.ggt.httpprovider.data.BKFinanceResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.schedulers.Schedulers;

public final class FundFlowPresenter extends LazyPresenter<BaseModel, FundFlowView>
{
    /**
     * Market code fixed in the constructor and sent as the second argument of every request.
     */
    private final int plateMarket;
    /**
     * Zero-based count of pages already received; reset to 0 on refresh and incremented only when
     * a non-empty page arrives.
     */
    private int pageIndex;
    /**
     * Rows per request, 50 after construction; a loaded page must also reach this size for more
     * pages to be expected.
     */
    private int pageSize;
    /**
     * Becomes true once any non-empty page arrives and decides whether a failed request shows the
     * error state.
     */
    private boolean hasData;
    private Subscription subscription;

    public FundFlowPresenter(@Nullable BaseModel model, @Nullable FundFlowView view) {
        super(model, view);
        this.pageSize = 50;
        this.plateMarket = 1000001;
    }

    /**
     * Despite its name, this keeps the current pageIndex and requests with refresh false, so rows
     * are appended through showMoreFundFlow; the no-more footer stays hidden until the reply
     * decides again.
     */
    public final void loadFirstPage(@Nullable final FundFlowSortHeader header, @Nullable final Integer type) {
        this.view.showLoadingMore();
        this.view.hideNoMore();
        this.requestRankPage(header, type, false);
    }

    /**
     * Starts over from the first page; liked goes only to showLoading, and the reply replaces the
     * whole list.
     */
    public final void refreshPage(@Nullable final FundFlowSortHeader header, @Nullable final Integer type, final boolean liked) {
        this.pageIndex = 0;
        this.view.showLoading(liked);
        this.requestRankPage(header, type, true);
    }

    /**
     * header and type must be non-null here, since header is dereferenced and type is unboxed
     * before the request is built.
     */
    private final void requestRankPage(final FundFlowSortHeader header, final Integer type, final boolean refresh) {
        this.clearSubscriptions();
        if (refresh) {
            this.pageIndex = 0;
        }
        final int intValue = type;
        final int plateMarket = this.plateMarket;
        final int value = header.getRankKind().getValue();
        final int value2 = header.getRankType().getValue();
        final int pageIndex = this.pageIndex;
        final int pageSize = this.pageSize;
        // The offset is pageIndex * pageSize, so pageIndex 2 asks for rows from offset 100, 50 at
        // a time; the call runs on the io scheduler and the callbacks run on the Android main
        // thread, where the view is updated.
        this.subscription = HttpApiFactory.getNewStockApi().getPlateFinanceRank(new BKFinanceRequest(intValue, plateMarket, value, value2, pageIndex * pageSize, pageSize)).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Result<BKFinanceResult>>() {
            @Override
            public void onNext(@Nullable final Result<BKFinanceResult> result) {
                // Loading ends and content shows for every reply, even one that carries no rows.
                FundFlowPresenter.this.view.finishLoading();
                FundFlowPresenter.this.view.showContent();
                final int industryValue = PlateType.INDUSTRY.getValue();
                // Pick the plate list that matches the requested plate type; anything else is treated as region.
                List<BKFinance> regionPlate;
                if (type == null || type != industryValue) {
                    final int conceptValue = PlateType.CONCEPT.getValue();
                    if (type == null || type != conceptValue) {
                        BKFinanceResult data;
                        if (result == null || (data = result.data) == null
                                || (regionPlate = data.getRegionPlate()) == null) {
                            regionPlate = null;
                        }
                    }
                    else {
                        BKFinanceResult data;
                        if (result == null || (data = result.data) == null
                                || (regionPlate = data.getConceptPlate()) == null) {
                            regionPlate = null;
                        }
                    }
                }
                else {
                    BKFinanceResult data;
                    if (result == null || (data = result.data) == null
                            || (regionPlate = data.getIndustryPlate()) == null) {
                        regionPlate = null;
                    }
                }
                // A refresh replaces the list; a null or empty list refreshes the adapter and
                // shows the empty state, and pageIndex stays 0.
                if (refresh) {
                    if (regionPlate != null && !regionPlate.isEmpty()) {
                        FundFlowPresenter.this.hasData = true;
                        FundFlowPresenter.this.view.showFundFlow(regionPlate);
                        // After the first refresh pageIndex is 1, so the next load-more asks for
                        // offset 50.
                        FundFlowPresenter.this.pageIndex += 1;
                    }
                    else {
                        FundFlowPresenter.this.view.refreshAdapter();
                        FundFlowPresenter.this.view.showEmpty();
                    }
                }
                else {
                    if (regionPlate != null && !regionPlate.isEmpty()) {
                        FundFlowPresenter.this.hasData = true;
                        FundFlowPresenter.this.view.showMoreFundFlow(regionPlate);
                        FundFlowPresenter.this.pageIndex += 1;
                        // Only a full page returns early. A shorter or empty page falls through to
                        // showNoMore().
                        if (regionPlate.size() >= FundFlowPresenter.this.pageSize) {
                            return;
                        }
                    }
                    else {
                        // An empty appended page adds nothing, and the list is then marked as
                        // having no more rows.
                        FundFlowPresenter.this.view.refreshAdapter();
                    }
                    FundFlowPresenter.this.view.showNoMore();
                }
            }
            
            @Override
            public void onRequestError(@Nullable final NBApiException ex) {
                // The base handling runs first, and finishLoading is called last in both branches.
                super.onRequestError(ex);
                // hasData is set on the first non-empty page and never cleared here. After that,
                // errors only refresh the adapter.
                if (FundFlowPresenter.this.hasData) {
                    FundFlowPresenter.this.view.refreshAdapter();
                }
                else {
                    FundFlowPresenter.this.view.showError();
                }
                FundFlowPresenter.this.view.finishLoading();
            }
        });
        this.addSubscription(this.subscription);
    }
}
