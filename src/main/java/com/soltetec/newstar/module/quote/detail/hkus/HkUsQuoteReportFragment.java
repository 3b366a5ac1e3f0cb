/*
 * Lists announcements for the stock passed to newInstance, using a ReportPresenter and
 * EventAdapter on the load-more base fragment. A tapped item opens in an announcement web view and
 * a tracking event is reported. The stock read from the arguments in buildPresenter is the one the
 * click handler passes on.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import android.os.Bundle;

import com.nortevio.appframework.FragmentPresenter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseQuoteAdapter;
import com.soltetec.newstar.module.quote.detail.hkus.adapter.EventAdapter;
import com.soltetec.newstar.module.quote.detail.hkus.presenter.BaseLoadMorePresenter;
import com.soltetec.newstar.module.quote.detail.hkus.presenter.ReportPresenter;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.sina.ggt.httpprovider.data.quote.HkUsQuoteNews;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

/**
 * 个股详情公告片段 港美股
 */
public class HkUsQuoteReportFragment extends BaseLoadMoreFragment {

    private Stock stock;

    /**
     * The "stock_data" key must match the one read in buildPresenter, which sets the stock used for
     * clicks.
     */
    public static HkUsQuoteReportFragment newInstance(Stock stock) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_data", stock);
        HkUsQuoteReportFragment fragment = new HkUsQuoteReportFragment();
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
        return new ReportPresenter(this, stock);
    }

    @Override
    public BaseQuoteAdapter createListAdapter() {
        return new EventAdapter();
    }

    @Override
    public void onItemClick(Object obj) {
        // Items must be HkUsQuoteNews even on this tab, and stock must be set, or nothing happens.
        // The announcement page opens first, then the announcement-tab event carrying the title is
        // tracked.
        if (obj instanceof HkUsQuoteNews && stock != null) {
            HkUsQuoteNews news = (HkUsQuoteNews) obj;
            getActivity().startActivity(WebViewActivityUtil.createHkUsAnnouncementIntent(getActivity(), news, stock));
            new SensorsDataHelper.SensorsDataBuilder()
                    .withTitle("个股详情页")
                    .withEventName("view_notice_gonggao_tab")
                    .withParam("newsTitle", news.getTitle())
                    .track();
        }
    }
}
