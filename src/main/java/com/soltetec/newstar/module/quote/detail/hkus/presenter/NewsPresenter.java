/*
 * Supplies the paging request for a Hong Kong or US stock's news list. It calls the same news-list
 * endpoint as the announcement list with the type "news" and the base class's page size, and it
 * unwraps each result to its row list.
 */
package com.soltetec.newstar.module.quote.detail.hkus.presenter;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hkus.view.PlateListView;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.quote.HkUsQuoteNews;

import java.util.List;

import rx.Observable;

/**
 * 港美股个股新闻
 */
public class NewsPresenter extends BaseLoadMorePresenter<HkUsQuoteNews> {

    public static final String TYPES_NEWS = "news";

    private final Stock stock;

    public NewsPresenter(PlateListView view, Stock stock) {
        super(view);
        this.stock = stock;
    }

    @Override
    protected Observable<List<HkUsQuoteNews>> loadPage(int pageNo, HkUsQuoteNews lastItem) {
        // lastItem is not sent, so paging goes by pageNo alone. A null data field maps to a null
        // list, which the base class treats as an empty page.
        return HttpApiFactory.getQuoteListApi()
                .getNewsList(stock.market, stock.symbol, pageNo, PAGE_SIZE, TYPES_NEWS)
                .map(result -> result.data == null ? null : result.data.getList());
    }
}
