/*
 * Fetches plate rankings for a plate type and day span through HttpApiFactory. The work runs on an
 * io thread, and results are delivered on the main thread to the StockCloudView. Only one request
 * is kept alive: each new load unsubscribes the previous one, and onDestroy cancels the last one.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class StockCloudPresenter
  extends NBRxPresenter<BaseModel, StockCloudView>
{
  /**
   * Holds the latest request; each loadCloudPlateRank call replaces it.
   */
  @Nullable
  private Subscription subscription;
  
  private void unsubscribeQuietly(Subscription subscription)
  {
    if (subscription != null)
    {
      boolean bool = subscription.isUnsubscribed();
      if (!bool) {
        subscription.unsubscribe();
      }
    }
  }
  
  public StockCloudPresenter(@NotNull BaseModel model, @NotNull StockCloudView view)
  {
    super(model, view);
  }
  
  public final void loadCloudPlateRank(int type, int duration)
  {
    // Cancelling first means a slow response for an older day span can no longer reach the view
    // after the user picks a new span.
    unsubscribeQuietly(this.subscription);
    this.subscription = HttpApiFactory.getXlggMessageApi().getCloudPlateRank(type, duration, 0).
          subscribeOn(Schedulers.io()).
          observeOn(AndroidSchedulers.mainThread()).
          subscribe(new NBSubscriber()
    {
      public void onResult(@Nullable Result<List<StockCloudPlateRankModel>> t)
      {
        // Null or unsuccessful results are dropped without touching the view. On success,
        // showContent is called first, then t.data is handed to showPlateRank.
        if ((t != null) && (t.isSuccess()))
        {
          StockCloudPresenter.this.view.showContent();
          StockCloudView stockCloudView = StockCloudPresenter.this.view;
          List plateRanks = t.data;
          stockCloudView.showPlateRank(plateRanks);
        }
      }

      @Override
      public void onNext(Object o)
      {
        // Routes every emitted item through onResult, casting it to Result.
        onResult((Result) o);
      }
    });
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unsubscribeQuietly(this.subscription);
  }
}
