/*
 * Declares the screen states and data sinks that CompanyIntroPresenter drives: loading, content
 * and error states, plus separate calls for the main index, company intro, shareholder summary and
 * a possibly null dividend list.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import com.nortevio.mvp.framework.view.IView;
import com.sina.ggt.httpprovider.data.ComDivident;
import com.sina.ggt.httpprovider.data.F10CompanyIntro;
import com.sina.ggt.httpprovider.data.F10StockHolder;
import com.sina.ggt.httpprovider.data.MainIndex;

import java.util.List;

public interface CompanyIntroView extends IView {

    void showCompanyIntro(F10CompanyIntro companyIntro);

    void showStockHolder(F10StockHolder stockHolder);

    void showMainIndex(MainIndex mainIndex);

    void showDividends(List<ComDivident> dividents);

    void showContent();

    void showLoading();

    void showError();

}
