/*
 * Uses HotStockAdapter's layout and row binding. Its click handler overrides the base one without
 * calling it, so taps record no history and open no detail screen.
 */
package com.soltetec.newstar.module.search.home;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.Nullable;

/**
 * 牛眼专属策略
 */
public final class GODEYEHotStockAdapter extends HotStockAdapter implements BaseQuickAdapter.OnItemClickListener {


    @Override
    public void onItemClick(@Nullable BaseQuickAdapter<?, ?> adapter, @Nullable View view, int position) {
        Context context = view.getContext();
    }
}
