/*
 * Loads the two data sets behind the invest-group main screen: loadGroupData starts a holdings
 * request by group type and a course-introduction request by course number. Each request
 * subscribes on the IO scheduler, delivers on the main thread and is stored in its own field. A
 * repeated call therefore cancels the earlier request of the same kind before starting a new one.
 * Both paths call view.showEmpty on success and on error. On success they pass the view non-null
 * collections, substituting empty ones for any missing part of the response.
 */
package com.soltetec.newstar.module.course.investGroup.main.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.newstar.module.course.CourseUtils;
import com.soltetec.newstar.module.course.investGroup.main.view.InvestGroupMainView;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.NewStockApi;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.course.AssetData;
import com.sina.ggt.httpprovider.data.course.AssetDataStock;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;
import com.sina.ggt.httpprovider.data.course.MaxInvestGroupInfoResult;
import com.sina.ggt.httpprovider.data.course.Prepic;
import com.sina.ggt.httpprovider.data.course.WareHouseChangeInfo;
import com.sina.ggt.httpprovider.data.course.WareHouseStockInfo;
import com.soltetec.plutostars.module.me.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class InvestGroupMainPresenter extends LazyPresenter<BaseModel, InvestGroupMainView> {
    /**
     * The current request of each kind, kept so that the next load can cancel it before replacing
     * it.
     */
    private Subscription introduceSubscription;
    private Subscription maxGroupSubscription;

    public InvestGroupMainPresenter(@NotNull BaseModel model, @NotNull InvestGroupMainView investGroupMainView) {
        super(model, investGroupMainView);
    }

    private final void loadMaxInvestGroups(String investGroupType) {
        // Cancelling first stops a slow earlier response from reaching the view after a newer
        // request has been made.
        unsubscribeIfActive(this.maxGroupSubscription);
        NewStockApi newStockApi = HttpApiFactory.getNewStockApi();
        UserHelper userHelper = UserHelper.getInstance();
        String token = userHelper.getToken();
        // A missing token is sent as an empty string rather than null.
        if (token == null) {
            token = "";
        }
        // Only the token and group type are passed; the three trailing arguments are left null.
        this.maxGroupSubscription = newStockApi.getMaxInvestGroupList(token, investGroupType, null, null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Result<MaxInvestGroupInfoResult>>() {
            @Override
            public void onRequestError(@Nullable NBApiException exception) {
                super.onRequestError(exception);
                view.showEmpty();
            }

            @Override
            public void onNext(@Nullable Result<MaxInvestGroupInfoResult> result) {
                // showEmpty runs on every delivered result before the data is shown, just as on
                // the error path.
                view.showEmpty();
                MaxInvestGroupInfoResult data = result != null ? result.data : null;
                WareHouseChangeInfo transactions = data != null ? data.getTransactions() : null;
                List<WareHouseStockInfo> stockInfos = transactions != null ? transactions.getData() : null;
                // Each nested level is null-checked in turn, so a null result, data or
                // transactions block yields an empty list instead of an exception.
                view.showWareHouseStocks(stockInfos == null ? new ArrayList<WareHouseStockInfo>() : stockInfos);
                AssetData assetData = data != null ? data.getAsset_data() : null;
                List<AssetDataStock> stocks = assetData != null ? assetData.getStocks() : null;
                // With no asset block, the view gets an empty stock list and a total of 0.0.
                double total = assetData != null ? assetData.getTotal() : 0.0;
                view.showAssetStocks(stocks == null ? new ArrayList<AssetDataStock>() : stocks, total);
                Prepic prepic = data != null ? data.getPrepic() : null;
                String img = prepic != null ? prepic.getImg() : null;
                // The prepic image string goes to showToast, or an empty string when it is absent.
                view.showToast(img == null ? "" : img);
            }
        });
        addSubscription(this.maxGroupSubscription);
    }

    private final void loadCourseIntroduce(String courseNo) {
        unsubscribeIfActive(this.introduceSubscription);
        // The request sends the user's phone, the package name and a constant string as its last
        // argument.
        this.introduceSubscription = HttpApiFactory.getNewStockApi().getCourseIntroduce(CourseUtils.getUserPhone(), courseNo, PackageNames.getSuperstarsPackage(), "200").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<CourseIntroduceData>() {
            @Override
            public void onRequestError(@Nullable NBApiException exception) {
                super.onRequestError(exception);
                view.showEmpty();
            }

            @Override
            public void onNext(@Nullable CourseIntroduceData data) {
                view.showEmpty();
                CourseIntroduceData.CatalogData catalog = data != null ? data.data : null;
                // A missing catalog becomes a newly constructed CatalogData, so showCatalog always
                // receives an object.
                view.showCatalog(catalog == null ? new CourseIntroduceData.CatalogData() : catalog);
            }
        });
        addSubscription(this.introduceSubscription);
    }

    private final void unsubscribeIfActive(Subscription subscription) {
        // Null or already-finished subscriptions are skipped, which lets the first load pass
        // through while both fields are still null.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The two requests run independently; neither waits for the other, and either can fail while
     * the other succeeds.
     */
    public final void loadGroupData(@NotNull String investGroupType, @NotNull String courseNo) {
        loadMaxInvestGroups(investGroupType);
        loadCourseIntroduce(courseNo);
    }
}
