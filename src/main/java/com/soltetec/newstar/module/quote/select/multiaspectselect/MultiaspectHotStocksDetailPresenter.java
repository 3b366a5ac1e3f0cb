/*
 * Loads pages of bull/bear stock picks for the detail screen and streams live quotes for the rows
 * on screen. The rows come either from the plain list or from a list narrowed by up to three
 * filter flags. loadMore calls requestPage, which picks the endpoint from the filter state. Each
 * successful response shows its rows and advances page, and resetPage is the only way back to the
 * first page. Only one page request is kept at a time, because each new request cancels both
 * stored subscriptions. onDestroy drops the quote socket and both requests.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.support.v7.widget.LinearLayoutManager;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationCodeUtils;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.soltetec.newstar.module.me.permission.StockScreenType;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.permission.UserPermissionManager;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.DkStock;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MultiaspectHotStocksDetailPresenter extends NBMvpPresenter<MultiaspectHotStocksDetailModel, MultiaspectHotStocksDetailActivity> {

    /**
     * One flag per filter index 0 to 2, where 1 means selected and 0 means not; all zero selects
     * the unfiltered endpoint.
     */
    private int[] filterFlags = new int[]{0, 0, 0};
    /**
     * Next page to fetch, counted from 1. Page 1 uses full-screen progress, error and empty
     * states; later pages use the footer refresh animation.
     */
    private int page = 1;
    /**
     * Socket subscription for the quotes of the rows currently visible; it is replaced on each
     * subscribeQuotes.
     */
    private SocketSubscription quoteSocket;
    /**
     * In-flight filtered request; pageRequest below holds the unfiltered one.
     */
    private Subscription modelRequest;
    private Subscription pageRequest;

    /**
     * True while a page after the first is loading; set in loadMore and cleared in every success
     * and error callback.
     */
    private boolean loadingMore = false;

    public MultiaspectHotStocksDetailPresenter(MultiaspectHotStocksDetailModel model, MultiaspectHotStocksDetailActivity contextView) {
        super(model, contextView);
    }

    /**
     * Index 0 and 1 map to their own titles; every other index, not only 2, falls to the third
     * title.
     */
    private String getFilterTitle(int position) {
        String title;
        if (position == 0) {
            title = "多空选股-二次筛选温和放量";
        } else if (position == 1) {
            title = "多空选股-二次筛选资金流入";
        } else {
            title = "多空选股-二次筛选多头趋势";
        }
        return title;
    }

    /**
     * Returns the slice of rows the layout manager reports as on screen, clamped to the list end.
     * A position of -1 means nothing is laid out and widens to the list bounds. With 20 rows and
     * both positions -1, first=0 and last=20, so subList(0, min(21, 20)) returns all 20 rows. With
     * first=3 and last=8 it returns rows 3 to 8.
     */
    private List<Quotation> getVisibleQuotations(List<Quotation> quotations, LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == -1) {
            first = 0;
        }
        if (last == -1) {
            last = quotations.size();
        }
        return quotations.subList(first, Math.min(last + 1, quotations.size()));
    }

    private void trackEvent(String title) {
        new SensorsDataHelper.SensorsDataBuilder().withTitle("多空选股页面")
                .withEventName(title)
                .track();
    }

    /**
     * Each DkStock's marketCode is split into market and code, and jzb and je are copied as
     * strings; the other quote fields are left unset.
     */
    private void showStocks(List<DkStock> stocks) {
        List<Quotation> quotations = new ArrayList<>();
        for (DkStock each : stocks) {
            Quotation quotation = new Quotation();
            String[] s = QuotationCodeUtils.splitMarketCode(each.marketCode);
            quotation.market = s[0];
            quotation.code = s[1];
            quotation.jzb = String.valueOf(each.jzb);
            quotation.je = String.valueOf(each.je);
            quotations.add(quotation);
        }
        view.showQuotations(quotations);
    }

    /**
     * && binds tighter than ||, so rows are shown when the first page has data, or on any later
     * page even if it is empty. An empty or null first page shows the empty state instead. Both
     * call sites pass result.data for both arguments.
     */
    private void handleStocksResult(List<DkStock> retMsg, List<DkStock> data) {
        if (retMsg != null && !retMsg.isEmpty() || page != 1) {
            showStocks(data);
            view.showContent();
        } else {
            view.showEmpty();
        }
    }


    private void cancelRequest(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * With no filter selected, the unfiltered endpoint is used.
     */
    private void requestPage() {
        if (noFilterSelected()) {
            requestDkStocks();
        } else {
            requestFilteredStocks();
        }
    }

    /**
     * The flags are only ever 0 or 1, so a zero sum means none is set.
     */
    private boolean noFilterSelected() {
        return filterFlags[0] + filterFlags[1] + filterFlags[2] == 0;
    }

    /**
     * Fetches 12 unfiltered rows for the current page. Both subscriptions are cancelled first, so
     * a late reply from the other endpoint cannot land after a filter switch.
     */
    private void requestDkStocks() {
        cancelRequest(pageRequest);
        cancelRequest(modelRequest);
        pageRequest = HttpApiFactory.getQuoteListApi().getDKStocksList(page, 12)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<List<DkStock>>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        if (page == 1) { // 请求第一页
                            view.showError();
                        } else {
                            view.stopRefreshAnimation();
                        }
                        loadingMore = false;

                    }

                    @Override
                    public void onNext(Result<List<DkStock>> result) {
                        loadingMore = false;
                        // Only a successful, non-null reply advances page. A failed later page
                        // keeps page unchanged, so the next loadMore asks for the same page again.
                        if (result.isSuccess() && result.data != null) {
                            handleStocksResult(result.data, result.data);
                            page++;
                        } else if (page == 1) {
                            view.showError();
                        }
                        view.stopRefreshAnimation();
                    }
                });

    }

    /**
     * Fetches 15 rows per page. Each selected filter is sent as 1 and each unselected one as null.
     */
    private void requestFilteredStocks() {
        cancelRequest(modelRequest);
        cancelRequest(pageRequest);
        modelRequest = HttpApiFactory.getQuoteListApi().getMultiaspectHotStockList(
                filterFlags[0] != 1 ? null : 1,
                filterFlags[1] != 1 ? null : 1,
                filterFlags[2] != 1 ? null : 1,
                page,
                15)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<List<DkStock>>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        if (page == 1) { // 请求第一页
                            view.showError();
                        } else {
                            view.stopRefreshAnimation();
                        }
                        loadingMore = false;

                    }

                    @Override
                    public void onNext(Result<List<DkStock>> result) {
                        loadingMore = false;
                        if (result.isSuccess() && result.data != null) {
                            handleStocksResult(result.data, result.data);
                            page++;
                        } else if (page == 1) {
                            view.showError();
                        }
                        view.stopRefreshAnimation();
                    }
                });
    }

    private void unsubscribeQuotes() {
        if (quoteSocket != null) {
            quoteSocket.unsubscribe();
        }
    }

    /**
     * The first page shows full-screen progress. A later page sets loadingMore and starts the
     * footer animation, which the request callbacks stop.
     */
    public void loadMore() {
        if (page == 1) {
            view.showProgress();
        } else {
            loadingMore = true;
            view.startRefreshAnimation();
        }
        requestPage();
    }

    /**
     * With BULL_BEAR_STOCK permission, the flag is stored, the event is tracked and the view is
     * asked to refresh. Without it, the flag stays unchanged and the view's toggleCheckBox and
     * trackDuokongClick are called. index must be 0 to 2, or filterFlags[index] throws.
     */
    public void onFilterChanged(int index, boolean checked) {
        String title = getFilterTitle(index);
        if (UserPermissionManager.getInstance().hasPermission(StockScreenType.BULL_BEAR_STOCK)) {
            filterFlags[index] = checked ? 1 : 0;
            trackEvent(title);
            view.refreshData();
        } else {
            view.toggleCheckBox(index);
            view.trackDuokongClick(title);
        }
    }

    /**
     * Does nothing unless resumed. An empty visible slice returns early and leaves any existing
     * socket running. Otherwise the old socket is dropped and a new one covers only the visible
     * rows.
     */
    public void subscribeQuotes(boolean isResumed, List<Quotation> quotations, LinearLayoutManager linearLayoutManager) {
        if (isResumed) {
            List<Quotation> visibleQuotations = getVisibleQuotations(quotations, linearLayoutManager);
            if (visibleQuotations.isEmpty()) {
                return;
            }
            String[] markets = new String[visibleQuotations.size()];
            for (int i = 0; i < visibleQuotations.size(); i++) {
                Quotation each = visibleQuotations.get(i);
                markets[i] = each.getMarketCode();
            }
            unsubscribeQuotes();
            quoteSocket = QuotationSocketFactory.subscribeQuotations(markets);
        }
    }

    /**
     * Only rewinds the counter; it does not cancel an in-flight request, whose success would then
     * advance page past 1.
     */
    public void resetPage() {
        page = 1;

    }

    /**
     * Reports whether a later page is in flight.
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeQuotes();
        cancelRequest(pageRequest);
        cancelRequest(modelRequest);
    }
}
