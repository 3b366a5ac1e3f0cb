/*
 * View contract for a quote list screen with loading, content, empty and error states, plus
 * showQuoteList, which takes possibly null FHSQuoteListData and a flag.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen;

import kotlin.Metadata;

import com.nortevio.mvp.framework.view.BaseView;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FHSQuoteListData;

import org.jetbrains.annotations.Nullable;

@Metadata
public interface FHSQuoteListView extends BaseView {
    void hideLoading();

    void showContent();

    void showEmpty();

    void showError();

    void showLoading();

    void showQuoteList(@Nullable FHSQuoteListData fHSQuoteListData, boolean z);
}
