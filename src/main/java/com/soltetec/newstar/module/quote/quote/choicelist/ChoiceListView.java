/*
 * Declares the callbacks a choice-list screen implements: hiding the loading state, and displaying
 * either a list of stocks or a list of ChoiceMainSubject entries.
 */
package com.soltetec.newstar.module.quote.quote.choicelist;

import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract interface ChoiceListView
  extends BaseView
{
  public abstract void hideLoading();
  
  public abstract void showStocks(@NotNull List<? extends Stock> stocks);
  
  public abstract void showSubjects(@NotNull List<ChoiceMainSubject> subjects);
}
