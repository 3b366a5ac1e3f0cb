/*
 * Loads the record screen's data and pushes each result into a RecordView. There are five
 * independent requests: strategy profit, strategy record, banners, strategy info and a K-line
 * series. Each request keeps its own Subscription, so a new call cancels only the earlier request
 * of the same kind. Results are observed on the Android main thread before any view method runs. A
 * response code of 1 with non-null data counts as success; anything else shows the error state.
 * onDestroy cancels all five requests.
 */
package com.soltetec.plutostars.module.record;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.retrofit2.BaseSubscriber;
import com.nortevio.retrofit2.exception.ApiException;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.httpprovider.ApiFactory;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.strategy.StrategyData;
import com.sina.ggt.httpprovider.data.strategy.StrategyProfitData;
import com.sina.ggt.httpprovider.data.strategy.StrategyRecordData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordPresenter extends LazyPresenter<StrategyModel, RecordView> {
  /**
   * One slot per request kind; each is replaced on every new load and cancelled in onDestroy.
   */
  private Subscription profitSubscription;
  private Subscription recordSubscription;
  private Subscription bannerSubscription;
  private Subscription strategyInfoSubscription;
  private Subscription kLineSubscription;


  public RecordPresenter(StrategyModel model, RecordView view) {
    super(model, view);
  }

  /**
   * Does nothing for a null or already finished subscription, so it is called before any first
   * load.
   */
  private void unsubscribe(Subscription subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  @Override
  public void onAttach() {
    super.onAttach();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling here keeps late responses from reaching a view that is being torn down.
    unsubscribe(profitSubscription);
    unsubscribe(recordSubscription);
    unsubscribe(bannerSubscription);
    unsubscribe(strategyInfoSubscription);
    unsubscribe(kLineSubscription);
  }

  public void loadStrategyProfit(String symbol) {
    // Cancel first so that, after quick symbol changes, only the latest symbol's result reaches
    // the view.
    unsubscribe(profitSubscription);
    profitSubscription = model.getStrategyProfit(symbol)
    .observeOn(AndroidSchedulers.mainThread())
    .unsafeSubscribe(new BaseSubscriber<StrategyProfitData>() {
      @Override
      protected void onApiError(ApiException apiException) {
        super.onApiError(apiException);
        // On an API error the view only gets a show-then-hide progress pair, which leaves the
        // progress indicator hidden; no error state is set.
        view.showProgress();
        view.hideProgress();
      }

      @Override
      public void onNext(StrategyProfitData profitData) {
        onProfitSuccess(profitData);
      }

      public void onProfitSuccess(StrategyProfitData profitData) {
        // Whether the data is shown or the error state is set, the view is afterwards switched to
        // content with progress hidden.
        if (profitData.getCode() == 1 && profitData.getData() != null) {
          view.showStrategyProfit(profitData.getData());
        } else {
          view.showError();
        }
        view.showContent();
        view.hideProgress();
      }
    });
  }

  public void loadStrategyRecord(String symbol) {
    unsubscribe(recordSubscription);
    recordSubscription = model.getStrategyRecord(symbol)
    .observeOn(AndroidSchedulers.mainThread())
    .unsafeSubscribe(new BaseSubscriber<StrategyRecordData>() {
      @Override
      protected void onApiError(ApiException apiException) {
        super.onApiError(apiException);
        view.showProgress();
        view.hideProgress();
      }

      @Override
      public void onNext(StrategyRecordData recordData) {
        onRecordSuccess(recordData);
      }

      public void onRecordSuccess(StrategyRecordData recordData) {
        if (recordData.getCode() == 1 && recordData.getData() != null) {
          view.showStrategyRecord(recordData.getData());
        } else {
          view.showError();
        }
        view.showContent();
        view.hideProgress();
      }
    });
  }

  public void loadBanners() {
    unsubscribe(bannerSubscription);
    // The query arguments are fixed apart from the user type. A null result or a null data block
    // is ignored, so the view keeps its current banners.
    bannerSubscription = HttpApiFactory.getBannerApi()
    .getBannerList("NOW", "BANNER", PackageNames.getPlutostarPackage(),
    "SHOWN", "Aguzhn.zhanji", UserHelper.getInstance().getUserType())
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(new NBSubscriber() {
      @Override
      public void onNext(Object o) {
        onBannerSuccess((BannerResult) o);
      }

      public void onBannerSuccess(BannerResult bannerResult) {
        if (bannerResult != null && bannerResult.data != null) {
          view.showBanners(bannerResult.data.list);
        }
      }
    });
  }

  public void loadStrategyInfo() {
    unsubscribe(strategyInfoSubscription);
    // Passes the current user token; on success the content is shown before the list is handed
    // over, and on failure only the error state is shown.
    strategyInfoSubscription = HttpApiFactory.getNewStockApi()
    .getStrategyInfo(UserHelper.getInstance().getToken(), PackageNames.getPlutostarPackage(),
    null)
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(new NBSubscriber() {
      @Override
      public void onRequestError(NBApiException e) {
        super.onRequestError(e);
        view.showProgress();
        view.hideProgress();
      }

      @Override
      public void onNext(Object o) {
        onStrategySuccess((StrategyData) o);
      }

      public void onStrategySuccess(StrategyData strategyData) {
        if (strategyData.getCode() == 1 && strategyData.getData() != null) {
          view.showContent();
          view.showStrategyList(strategyData.getData());
        } else {
          view.showError();
        }
        view.hideProgress();
      }
    });
  }

  public void loadKLine() {
    unsubscribe(kLineSubscription);
    // The end time is the current time in seconds, for example 12345 ms gives 12 s after the
    // integer division.
    kLineSubscription = ApiFactory.getQuoteApi()
    .getKline("sh", "000300", "Day", 0L, System.currentTimeMillis() / 1000L, "-1500")
    .observeOn(AndroidSchedulers.mainThread())
    .unsafeSubscribe(new BaseSubscriber<Service.ResponseKline>() {
      @Override
      public void onNext(Service.ResponseKline responseKline) {
        // No error handler is overridden here, so a failed request never reaches the view.
        onKLineSuccess(responseKline);
      }

      public void onKLineSuccess(Service.ResponseKline responseKline) {
        view.showKLine(responseKline);
      }
    });
  }
}
