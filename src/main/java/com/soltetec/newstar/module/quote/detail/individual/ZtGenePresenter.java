/*
 * Fetches ZT gene data for one stock and passes each successful result to the view. setQuotation
 * must be called before onCreate, because loadZtGene reads the quotation's market and code. One
 * subscription is kept: it is replaced on each load and cancelled in onDestroy. Unsuccessful
 * results never reach the view.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.os.Bundle;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ZTGeneData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZtGenePresenter extends NBRxPresenter<ZtGeneModel, ZtGeneView> {

  private Subscription subscription;
  private Quotation quotation;

  public ZtGenePresenter(ZtGeneModel model, ZtGeneView view) {
    super(model, view);
  }

  public ZtGenePresenter(ZtGeneView view) {
    // Uses a new ZtGeneModel; the request itself goes straight to the API factory, not through the
    // model.
    this(new ZtGeneModel(), view);
  }

  private void unsubscribeIfActive(Subscription subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  public void loadZtGene() {
    // The previous request is cancelled so an older response cannot overwrite a newer one in the
    // view.
    unsubscribeIfActive(subscription);
    subscription = HttpApiFactory.getNewStockApi()
        .queryZTGene(quotation.market, quotation.code)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new NBSubscriber<Result<ZTGeneData>>() {
          @Override
          public void onNext(Result<ZTGeneData> ztGeneDataResult) {
            // On failure the view is not called and keeps what it showed before.
            if (ztGeneDataResult.isSuccess()) {
              view.showZtGene(ztGeneDataResult.data);
            }
          }
        });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadZtGene();
  }

  public void setQuotation(Quotation quotation) {
    this.quotation = quotation;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unsubscribeSafely(subscription);
  }
}
