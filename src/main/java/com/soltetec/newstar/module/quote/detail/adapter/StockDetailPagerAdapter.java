/*
 * Supplies a ViewPager of stock detail tabs: news, then component stocks and an ETF tab, or news
 * alone for a Hong Kong listing. getCount picks the page count from the stock's exchange while
 * titles come from the newsOnly flag, so the two need to agree for every position to have a title.
 * getItem builds each fragment on demand, passing the symbol in an arguments bundle to the
 * reflectively created fragments.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import kotlin.collections.CollectionsKt;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nortevio.domain.DomainManager;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteNewsFragment;
import com.soltetec.newstar.module.quote.detail.hkus.UsQuoteComponentFragment;
import com.soltetec.newstar.module.quote.detail.hkus.UsQuoteRelatedFragment;
import com.soltetec.newstar.module.webview.WebViewFragment;
import com.soltetec.newstar.module.webview.data.IWebData;
import com.soltetec.newstar.module.webview.data.WebDataType;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.sina.ggt.domain.config.PageType;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.anko.ContextUtilsKt;
import org.jetbrains.annotations.NotNull;

/**
 * 个股详情Pager
 */
@Metadata
public final class StockDetailPagerAdapter extends FragmentPagerAdapter {
    @NotNull
    private List<String> titles;
    @NotNull
    private final Stock stock;
    private boolean newsOnly;
    private final List<String> newsTitles;
    private final List<String> fullTitles;

    /**
     * The Intrinsics checks throw on a null manager or stock before any field is assigned.
     */
    public StockDetailPagerAdapter(@NotNull FragmentManager fm, @NotNull Stock stock,boolean newsOnly) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(stock, "stock");
        this.stock = stock;
        this.newsOnly = newsOnly;
        this.newsTitles=CollectionsKt.listOf("新闻");
        this.fullTitles = CollectionsKt.listOf(new String[]{"新闻", "成分股", "ETF"});
        // titles supplies the web page title in getWebData; getPageTitle reads the two lists
        // directly instead.
        this.titles= newsOnly?this.newsTitles:fullTitles;
    }

    /**
     * Builds a URL-loading page descriptor: the STOCK_NEWS domain is a format template filled with
     * the stock's market and then its symbol, and the title at position becomes the page title.
     */
    private IWebData getWebData(int position) {
        if (!this.stock.isHkExchange() && !this.stock.isUsExchange()) {
            String exchange = this.stock.exchange;
        }
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String domainFormat = DomainManager.getDomain(PageType.STOCK_NEWS);
        Intrinsics.checkExpressionValueIsNotNull(domainFormat, "DomainUtil.getPageDomain(PageType.STOCK_NEWS)");
        Object[] formatArgs = new Object[]{this.stock.market, this.stock.symbol};
        String url = java.lang.String.format(domainFormat, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(url, "java.lang.String.format(format, *args)");
        WebViewData webViewData = (new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)).hasTheme(true).title(this.titles.get(position)).canReload(false).build();
        Intrinsics.checkExpressionValueIsNotNull(webViewData, "WebViewData.Builder(WebD….canReload(false).build()");
        return (IWebData)webViewData;
    }

    @Override
    public int getCount() {
        // Hong Kong stocks get only the news tab; all other stocks get three.
        return this.stock.isHkExchange() ? 1 : 3;
    }

    @Override
    @NotNull
    public CharSequence getPageTitle(int position) {
        return (newsOnly?newsTitles:fullTitles).get(position);
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            switch (position) {
                case 0:
                    fragment = HkUsQuoteNewsFragment.newInstance(stock);
                    break;
                case 1:
                    // Both reflectively created tabs receive the symbol under the key "symbol" in
                    // their arguments bundle.
                    Pair[] pair1 = {TuplesKt.to("symbol", stock.symbol)};
                    // Class.newInstance calls the public no-argument constructor and can throw
                    // checked reflection exceptions, which the catch below rethrows unchanged.
                    fragment = UsQuoteComponentFragment.class.newInstance();
                    fragment.setArguments(ContextUtilsKt.bundleOf(pair1));
                    break;
                case 2:
                    Pair[] pair = {TuplesKt.to("symbol", stock.symbol)};
                    fragment = UsQuoteRelatedFragment.class.newInstance();
                    fragment.setArguments(ContextUtilsKt.bundleOf(pair));
                    break;
                default:
                    fragment = WebViewFragment.newInstance(getWebData(position));
                    break;
            }
            return fragment;
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
            // original throwable is what propagates.
            throw sneakyThrow(e);
        }

    }

    // Rethrows checked exceptions from reflective instantiation without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing at run time and the original throwable is thrown
        // as-is.
        throw (T) thrown;
    }
}
