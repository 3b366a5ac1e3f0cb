/*
 * Shows hot stocks from Quotation items as rows of name and code.exchange. On a tap it records the
 * stock in the common search history and opens the quotation detail screen. The constructor
 * registers the adapter as its own click listener, so subclasses change tap behaviour by
 * overriding onItemClick.
 */
package com.soltetec.newstar.module.search.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.Quotation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.support.util.SearchHistoryCache;
import com.soltetec.newstar.support.util.StockUtils;

import org.jetbrains.annotations.Nullable;

/**
 * Description: 热门股票查询的Adapter
 */
public class HotStockAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {

    public HotStockAdapter() {
        super(R.layout.search_hot_stock_item);
        this.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(@Nullable BaseQuickAdapter<?, ?> adapter, @Nullable View view, int position) {

        Quotation quotation = (Quotation) this.getItem(position);
        Stock stock;
        Context context;
        Intent intent;
        // A non-empty exchange picks the regular conversion and a detail intent built from the
        // Stock. An empty exchange uses the Sina conversion and builds the intent from the
        // quotation itself. Both paths save to COMMON_SEARCH_SAVE_KEY.
        if (!TextUtils.isEmpty(quotation.exchange)) {
            stock = StockUtils.quotationToStock(quotation);
            SearchHistoryCache.addSearchHistory(mContext, stock, SaveHistorySearchType.COMMON_SEARCH_SAVE_KEY);
            context = mContext;
            intent = QuotationDetailActivity.createIntent(mContext, stock);
        } else {
            stock = StockUtils.quotationToSinaStock(quotation);
            SearchHistoryCache.addSearchHistory(mContext, stock, SaveHistorySearchType.COMMON_SEARCH_SAVE_KEY);
            context = mContext;
            intent = QuotationDetailActivity.createIntent(mContext, quotation);
        }
        context.startActivity(intent);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The adapter type is raw, so every item must be a Quotation or this cast fails.
        bindQuotation(helper, (Quotation) item);
    }

    protected void bindQuotation(@Nullable BaseViewHolder helper, @Nullable Quotation quotation) {
        TextView tvStockName = helper.getView(com.soltetec.plutostars.R.id.tv_stock_name);
        tvStockName.setText(quotation.name);

        TextView tvStockCode = helper.getView(R.id.tv_stock_code);
        // For example, code X with a normalized exchange Y shows "X.Y". The exchange part is
        // normalized from both the market and the exchange fields.
        tvStockCode.setText(quotation.code + "." + QuoteFormatter.instance.normalizeExchange(quotation.market, quotation.exchange));
    }
}
