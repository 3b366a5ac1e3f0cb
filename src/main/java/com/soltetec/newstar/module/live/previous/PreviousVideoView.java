/*
 * Contract the presenter uses to switch the screen between progress, content, error and empty
 * states and to reach the list and its refresh layout.
 */
package com.soltetec.newstar.module.live.previous;

import android.support.v7.widget.RecyclerView;

import com.nortevio.mvp.framework.view.BaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

public interface PreviousVideoView extends BaseView {
    void showContent();

    void showError();

    void showProgress();

    @NotNull
    RecyclerView getRecyclerView();

    @NotNull
    SmartRefreshLayout getRefreshLayout();

    void showEmpty();
}
