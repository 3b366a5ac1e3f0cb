/*
 * Pager adapter for a stock's detail tabs, choosing the tab set from the stock: ETF stocks get
 * four tabs, futures get only news, and all others get five. Positions 0 to 2 use native news,
 * fund and report fragments, with a list fragment for futures news. Later positions load a web
 * page whose URL getWebData builds from domain templates. Tab titles come from the list fixed at
 * construction.
 */
package com.soltetec.newstar.module.quote.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nortevio.appframework.BaseFragment;
import com.nortevio.domain.DomainUtil;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteFundFragment;
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteNewsFragment;
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteReportFragment;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.FuListFragment;
import com.soltetec.newstar.module.webview.WebViewFragment;
import com.soltetec.newstar.module.webview.data.IWebData;
import com.soltetec.newstar.module.webview.data.WebDataType;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.sina.ggt.domain.config.PageType;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class StockPagerAdapter extends FragmentPagerAdapter{
    private final @NotNull Stock stock;
    private final List<String> fullTabs = CollectionsKt.listOf(new String[]{"新闻", "资金", "公告", "简况", "财务"});
    private final List<String> futureTabs = CollectionsKt.listOf("新闻");
    private final List<String> etfTabs = CollectionsKt.listOf(new String[]{"新闻", "资金", "公告", "简况"});

    /**
     * Chosen once in the constructor using the same ETF-then-futures rule as getCount;
     * getPageTitle and getWebData read titles from it by position.
     */
    private @NotNull List<String> tabTitles;


    public StockPagerAdapter(@NotNull FragmentManager fm, @NotNull Stock stock) {
        super(fm);
        this.stock = stock;
        tabTitles = isEtfStock() ? etfTabs : stock.isFuExchange() ? futureTabs : fullTabs;
    }

    // region WebView
    private IWebData getWebData(int position) {
        // Fund, report and profile URLs use "hk" or "us" for those exchanges and the stock's own
        // exchange otherwise; the news URL uses stock.market instead.
        String exchange = "";
        if (stock.isHkExchange()) {
            exchange = "hk";
        } else if (stock.isUsExchange()) {
            exchange = "us";
        } else {
            exchange = stock.exchange;
        }
        // 1 for HK stocks, else 0; it is passed as the last argument of the two profile templates.
        int ishk = stock.isHkExchange() ? 1 : 0;
        // Each template comes from DomainUtil by page type and is filled by String.format, so its
        // placeholders must match the arguments given here.
        String newsUrl = String.format(DomainUtil.getPageDomain(PageType.STOCK_NEWS), stock.market, stock.symbol);
        String fundUrl = String.format(DomainUtil.getPageDomain(PageType.STOCK_FUND), exchange, stock.symbol);
        String reportUrl = String.format(DomainUtil.getPageDomain(PageType.STOCK_REPORT), exchange, stock.symbol);
        String gmgInfoUrl = String.format(DomainUtil.getPageDomain(PageType.QUOTE_GMG_INFO), exchange, stock.symbol, stock.name, ishk);
        String gmgFinanceUrl = String.format(DomainUtil.getPageDomain(PageType.QUOTE_GMG_FINANCE), exchange, stock.symbol, stock.name, ishk);
        String etfIntroUrl = String.format(DomainUtil.getPageDomain(PageType.QUOTE_ETF_INTRO), stock.symbol);
        String url;
        // getItem sends positions 3 and up here: 3 is the ETF intro for ETF stocks and the profile
        // page otherwise, 4 is finance, and any other position falls back to news.
        switch (position) {
            case 0:
                url = newsUrl;
                break;
            case 1:
                url = fundUrl;
                break;
            case 2:
                url = reportUrl;
                break;
            case 3:
                if (isEtfStock()) {
                    url = etfIntroUrl;
                } else {
                    url = gmgInfoUrl;
                }
                break;
            case 4:
                url = gmgFinanceUrl;
                break;
            default:
                url = newsUrl;
        }

        // The web page uses the app theme, takes its title from the tab list and cannot be
        // reloaded.
        return new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .hasTheme(true)
                .title(tabTitles.get(position))
                .canReload(false)
                .build();
    }
    // endregion

    private boolean isEtfStock() {
        // A stock counts as ETF only when its detail exists and isEtf equals 1.
        return stock.stockDetail != null && stock.stockDetail.isEtf == 1;
    }

    @Override
    public int getCount() {
        // Recomputed from the stock on each call instead of reading tabTitles.
        List<String> tabList = isEtfStock() ? etfTabs : stock.isFuExchange() ? futureTabs : fullTabs;
        return tabList.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment;
        // Positions 0 to 2 are native fragments; for a futures stock, position 0 is a list
        // fragment and is its only tab.
        switch (position) {
            case 0:
                baseFragment = stock.isFuExchange()? FuListFragment.Companion.newInstance(stock) : HkUsQuoteNewsFragment.newInstance(stock);
                break;
            case 1:
                baseFragment = HkUsQuoteFundFragment.newInstance(stock);
                break;
            case 2:
                baseFragment = HkUsQuoteReportFragment.newInstance(stock);
                break;

            default:
                baseFragment = WebViewFragment.newInstance(getWebData(position));
        }
        return baseFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

}
