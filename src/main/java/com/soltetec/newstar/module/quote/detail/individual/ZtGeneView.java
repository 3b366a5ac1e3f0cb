/*
 * Display contract that the presenter calls with ZT gene data after each successful request.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.ZTGeneData;

public interface ZtGeneView extends BaseView {

  void showZtGene(ZTGeneData data);
}
