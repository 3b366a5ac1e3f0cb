package com.soltetec.newstar.module.quote.detail.hkus.view;

import com.nortevio.mvp.framework.view.BaseView;

import java.util.List;

/**
 * A paged list: setData puts the first page, addData appends a further one.
 */
public interface PlateListView extends BaseView {

    void setData(List items);

    void addData(List moreData);

    void showNoMoreData();

    void showProgress();

    void showEmpty();

    void showError();

    void showFootLoading();

    void hideFootLoading();
}
