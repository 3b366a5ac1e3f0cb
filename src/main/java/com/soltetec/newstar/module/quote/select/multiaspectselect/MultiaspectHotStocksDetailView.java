/*
 * View contract for the detail screen; it adds nothing to BaseView.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import com.nortevio.mvp.framework.view.BaseView;

public interface MultiaspectHotStocksDetailView extends BaseView {
}
