/*
 * Pages through an invest group's transaction list for a list view. loadWareHouseChanges first
 * clears earlier subscriptions. It then requests page `page` of `pageSize` rows for the given
 * type, sending the user's token, on an IO thread, and handles the reply on the main thread. A
 * refresh restarts at page 1 and shows full loading; a load-more shows the footer animation. Each
 * non-empty page replaces or appends rows, sets hasData and advances page, so page always names
 * the next page to fetch. hasData decides whether a failed request shows the error view or only
 * stops the footer.
 */
package com.soltetec.newstar.module.course.investGroup.warehouse.presenter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.course.investGroup.warehouse.view.WareHouseChangeListView;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.NewStockApi;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.course.MaxInvestGroupInfoResult;
import com.sina.ggt.httpprovider.data.course.WareHouseChangeInfo;
import com.sina.ggt.httpprovider.data.course.WareHouseStockInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Metadata
public final class WareHouseChangePresenter extends LazyPresenter<BaseModel, WareHouseChangeListView> {
    /**
     * Set once any page has produced rows and never cleared in this class. After that, errors keep
     * the existing list and do not show the error view.
     */
    private boolean hasData;
    /**
     * Next page to request, starting at 1. It advances by one only after a non-empty page.
     */
    private int page = 1;
    /**
     * Rows requested per page. A load-more page shorter than this ends paging with showNoMore.
     */
    private int pageSize = 20;
    private Subscription subscription;

    public WareHouseChangePresenter(@NotNull BaseModel baseModel, @NotNull WareHouseChangeListView wareHouseChangeListView) {
        super(baseModel, wareHouseChangeListView);
        Intrinsics.checkParameterIsNotNull(baseModel, "model");
        Intrinsics.checkParameterIsNotNull(wareHouseChangeListView, "view");
    }

    // Loads the first page when refreshing, otherwise the next page.
    public final void loadWareHouseChanges(final boolean isRefresh, @NotNull String investGroupType) {
        Intrinsics.checkParameterIsNotNull(investGroupType, "investGroupType");
        // Runs before the new request is created and added, so only subscriptions from earlier
        // loads are cleared.
        clearSubscriptions();
        if (isRefresh) {
            // A refresh resets page but leaves hasData as it was.
            this.page = 1;
            ((WareHouseChangeListView) this.view).showLoading();
        } else {
            ((WareHouseChangeListView) this.view).startFootAnimation();
            ((WareHouseChangeListView) this.view).hideNoMore();
        }
        NewStockApi newStockApi = HttpApiFactory.getNewStockApi();
        UserHelper instance = UserHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "UserHelper.getInstance()");
        String token = instance.getToken();
        // A missing token is sent as an empty string, never as null.
        if (token == null) {
            token = "";
        }
        // The list kind is fixed to transactions.
        this.subscription = newStockApi.getMaxInvestGroupList(token, investGroupType, "transactions", this.page, this.pageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber() {
            @Override
            public void onRequestError(@Nullable NBApiException exception) {
                super.onRequestError(exception);
                ((WareHouseChangeListView) WareHouseChangePresenter.this.view).showContent();
                if (WareHouseChangePresenter.this.hasData) {
                    ((WareHouseChangeListView) WareHouseChangePresenter.this.view).stopFootAnimation();
                } else {
                    ((WareHouseChangeListView) WareHouseChangePresenter.this.view).showError();
                }
                ((WareHouseChangeListView) WareHouseChangePresenter.this.view).stopFootAnimation();
            }

            public void onResult(@Nullable Result<MaxInvestGroupInfoResult> result) {
                ((WareHouseChangeListView) WareHouseChangePresenter.this.view).stopFootAnimation();
                // A null result changes nothing beyond stopping the footer animation.
                if (result != null) {
                    ((WareHouseChangeListView) WareHouseChangePresenter.this.view).showContent();
                    MaxInvestGroupInfoResult data = result.data;
                    WareHouseChangeInfo transactions;
                    List<WareHouseStockInfo> stocks;
                    // A null at any step along data, then transactions, then its data collapses to
                    // an empty list.
                    if (data == null || (transactions = data.getTransactions()) == null
                            || (stocks = transactions.getData()) == null) {
                        stocks = null;
                    }
                    List<WareHouseStockInfo> list;
                    if (stocks == null) {
                        list = new ArrayList<>();
                    } else {
                        // Reached only when stocks was non-null, so transactions is non-null here
                        // and throwNpe does not run.
                        WareHouseChangeInfo changeInfo = result.data.getTransactions();
                        if (changeInfo == null) {
                            Intrinsics.throwNpe();
                        }
                        list = changeInfo.getData();
                    }
                    // Example: page is 1 and a refresh returns 20 rows, so showStocks replaces the
                    // list and page becomes 2. A refresh never calls showNoMore, even when the
                    // page is shorter than pageSize.
                    if (isRefresh) {
                        if (list != null && !list.isEmpty()) {
                            ((WareHouseChangeListView) WareHouseChangePresenter.this.view).showStocks(list);
                            WareHouseChangePresenter.this.hasData = true;
                            WareHouseChangePresenter.this.page = WareHouseChangePresenter.this.page + 1;
                        } else {
                            ((WareHouseChangeListView) WareHouseChangePresenter.this.view).stopFootAnimation();
                            ((WareHouseChangeListView) WareHouseChangePresenter.this.view).showEmpty();
                        }
                    } else {
                        // Example: on page 2, a load-more returns 7 rows. They are appended, page
                        // becomes 3, and since 7 is less than 20 the code falls through to
                        // showNoMore.
                        if (list != null && !list.isEmpty()) {
                            ((WareHouseChangeListView) WareHouseChangePresenter.this.view).appendStocks(list);
                            WareHouseChangePresenter.this.hasData = true;
                            WareHouseChangePresenter.this.page = WareHouseChangePresenter.this.page + 1;
                            // A full page means more data may follow.
                            if (list.size() >= WareHouseChangePresenter.this.pageSize) {
                                return;
                            }
                        } else {
                            ((WareHouseChangeListView) WareHouseChangePresenter.this.view).stopFootAnimation();
                        }
                        ((WareHouseChangeListView) WareHouseChangePresenter.this.view).showNoMore();
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                // Casts each emitted item to Result without a check and forwards it to onResult.
                onResult((Result) o);
            }
        });
        // Registers the new request so the next load's clearSubscriptions call covers it.
        addSubscription(this.subscription);
    }
}
