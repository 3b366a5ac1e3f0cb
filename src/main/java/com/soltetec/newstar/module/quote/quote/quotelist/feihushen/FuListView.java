/*
 * View contract the stock list presenter drives: show progress, show empty, show error, or show a
 * given list of stocks.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen;

import kotlin.Metadata;

import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.data.Stock;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Metadata
public interface FuListView extends BaseView {
    void showProgress();

    void showEmpty();

    void showError();

    void showStockList(@NotNull List<? extends Stock> list);
}
