/*
 * Hot-stock adapter for AI stock diagnosis. A tapped row's quotation is converted to a Stock and
 * opens the diagnosis screen instead of the base class's quotation detail page.
 */
package com.soltetec.newstar.module.search.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nortevio.ngt.quotation.data.Quotation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.util.TrackNavigationUtil;

import org.jetbrains.annotations.Nullable;

/**
 * @Package: com.soltetec.newstar.module.search.home
 * @ClassName: AIHotStockAdapter
 * @Description: AI诊股热门搜索
 */
public final class AIHotStockAdapter extends HotStockAdapter implements BaseQuickAdapter.OnItemClickListener {
    @Override
    public void onItemClick(@Nullable BaseQuickAdapter<?, ?> adapter, @Nullable View view, int position) {
        // The row's context is cast to Activity, so the list must sit in an Activity context; no
        // search history is recorded on this path.
        Context context = view.getContext();
        Stock stock = StockUtils.quotationToStock((Quotation) this.getItem(position));
        TrackNavigationUtil.startStockDiagnosis((Activity) context, stock);
    }
}
