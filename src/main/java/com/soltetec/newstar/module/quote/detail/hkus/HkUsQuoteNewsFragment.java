/*
 * Lists news for the stock passed to newInstance, using a NewsPresenter and NewsAdapter on the
 * load-more base fragment. A tapped news item opens in a web view and a tracking event is
 * reported. The stock read from the arguments in buildPresenter is the one the click handler
 * passes on.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import android.os.Bundle;

import com.nortevio.appframework.FragmentPresenter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseQuoteAdapter;
import com.soltetec.newstar.module.quote.detail.hkus.adapter.NewsAdapter;
import com.soltetec.newstar.module.quote.detail.hkus.presenter.BaseLoadMorePresenter;
import com.soltetec.newstar.module.quote.detail.hkus.presenter.NewsPresenter;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.sina.ggt.httpprovider.data.quote.HkUsQuoteNews;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

/**
 * 个股详情新闻片段 港美股
 */
public class HkUsQuoteNewsFragment extends BaseLoadMoreFragment {

    private Stock stock;

    /**
     * The "stock_data" key must match the one read in buildPresenter, which sets the stock used for
     * clicks.
     */
    public static HkUsQuoteNewsFragment newInstance(Stock stock) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_data", stock);
        HkUsQuoteNewsFragment fragment = new HkUsQuoteNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public FragmentPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public BaseLoadMorePresenter buildPresenter() {
        // Assigning stock here is what allows onItemClick to act; taps that arrive before this has
        // run are ignored.
        stock = getArguments().getParcelable("stock_data");
        return new NewsPresenter(this, stock);
    }

    @Override
    public BaseQuoteAdapter createListAdapter() {
        return new NewsAdapter();
    }

    @Override
    public void onItemClick(Object obj) {
        // Only HkUsQuoteNews items open, and only once stock is set; anything else does nothing.
        // The news page opens first, then a view event carrying the news title is tracked.
        if (obj instanceof HkUsQuoteNews && stock != null) {
            HkUsQuoteNews news = (HkUsQuoteNews) obj;
            getActivity().startActivity(WebViewActivityUtil.createHkUsQuoteNewsIntent(getActivity(), news, stock));
            new SensorsDataHelper.SensorsDataBuilder()
                    .withTitle("个股详情页")
                    .withEventName("view_news_stockdetail_page")
                    .withParam("newsTitle", news.getTitle())
                    .track();
        }
    }
}
