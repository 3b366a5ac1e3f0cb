/*
 * Receives the fund-analysis data of a Hong Kong or US stock from CapitalAnalysisPresenter, on the
 * main thread.
 */
package com.soltetec.newstar.module.quote.detail.hkus.view;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.quote.CapitalAnalysis;

public interface CapitalAnalysisView extends BaseView {

    void showCapitalAnalysis(CapitalAnalysis capitalAnalysis);
}
