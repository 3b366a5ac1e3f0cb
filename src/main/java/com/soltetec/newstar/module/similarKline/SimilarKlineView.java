/*
 * Screen states the presenter drives. showLoading comes at the start of each load, then showEmpty
 * or showError, or else showContent and showQuote followed by either showSimilarList or
 * showNoSimilarData.
 */
package com.soltetec.newstar.module.similarKline;

import kotlin.Metadata;

import com.nortevio.mvp.framework.view.BaseView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sina.ggt.httpprovider.data.simk.SimQuote;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Metadata
public interface SimilarKlineView extends BaseView {
    void showContent();

    void showEmpty();

    void showError();

    void showLoading();

    void showNoSimilarData();

    void showQuote(@NotNull SimQuote simQuote);

    void showSimilarList(@NotNull List<? extends MultiItemEntity> list);
}
