/*
 * Callbacks that StockCloudPresenter uses to hand a successful ranking result to the screen:
 * showContent first, then showPlateRank with the list.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public  interface StockCloudView
  extends BaseView
{
  public abstract void showPlateRank( @NotNull List<? extends StockCloudPlateRankModel> plateRanks);

  public abstract void showContent( );
}
