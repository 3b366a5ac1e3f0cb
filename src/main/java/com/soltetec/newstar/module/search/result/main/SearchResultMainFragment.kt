/*
 * Hosts the search result pages in a ViewPager, one page per tab name supplied by the host
 * activity, which must implement SearchTab. onViewCreated loads the titles, builds the adapter and
 * registers on EventBus, in that order. doSearch then queries SearchModel off the main thread and
 * routes the outcome to whichever page is current, calling bindResult, showEmpty or showError on
 * it. Page changes go out as TabPosition events, and incoming TabIndex events switch pages, so
 * other screens and the pager stay in step over the default EventBus. Pending queries and the
 * EventBus registration are both dropped in onDestroyView.
 */
package com.soltetec.newstar.module.search.result.main

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.nortevio.appframework.LazyPresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.search.SearchModel
import com.soltetec.newstar.module.search.SearchTab
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.event.TabIndex
import com.soltetec.newstar.module.search.event.TabPosition
import com.soltetec.newstar.module.search.result.BaseSearchResultFragment
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment
import com.soltetec.newstar.module.search.result.list.SearchResultSummaryFragment
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.search.SearchResult
import kotlinx.android.synthetic.main.fragment_search_result_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**搜索结果页*/

class SearchResultMainFragment : NBLazyFragment<LazyPresenter<*, *>>() {
    private var searchApi: SearchModel = SearchModel()
    /**
     * Holds every in-flight query so that onDestroyView can cancel them all together.
     */
    private val searchSubscriptions = CompositeSubscription()

    private var adapter: SearchResultPagerAdapter? = null
    private var keyword: String? = null

    /**
     * Placeholder titles. initTabTitles() replaces them with the host SearchTab's titles before
     * initViewPager reads them.
     */
    private var tabTitles = arrayOf("综合", "股票", "板块", "资讯")

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Broadcasts the newly shown page index so other subscribers can follow the current
            // tab.
            EventBus.getDefault().post(TabPosition(position))
        }
    }

    private fun initViewPager() {
        val searchTab = activity as SearchTab
        adapter = SearchResultPagerAdapter(childFragmentManager, searchTab)
        view_pager.adapter = adapter
        // The offscreen limit equals the tab count, so all pages stay alive while the user swipes
        // between them.
        view_pager.offscreenPageLimit = tabTitles.size

        // With a single tab the strip is hidden, since there is nothing to switch between.
        if (tabTitles.size != 1) {
            tab_layout.visibility = View.VISIBLE
            tab_layout.setViewPager(view_pager, tabTitles)
        } else {
            tab_layout.visibility = View.GONE
        }

        view_pager.addOnPageChangeListener(PageChangeListener())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result_main
    }

    /**
     * 搜索结果
     */
    fun doSearch(type: SearchType, keyword: String) {
        this.keyword = keyword
        // The summary tab asks for 4 items per category and every other tab asks for 30; the query
        // always starts at offset 0.
        val pageSize = if (type == SearchType.SUMMARY) {
            4
        } else {
            30
        }

        // The category comes from the page that is current when the search starts, and that page
        // must be a BaseSearchResultFragment; the result is shown on whatever page is current when
        // it arrives.
        val fragment = adapter!!.getCachedFragment(view_pager.currentItem)
        searchSubscriptions.add(searchApi.querySearchResult(type, keyword, 0, pageSize, (fragment as BaseSearchResultFragment).getCategory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Result<SearchResult>?>() {
                    override fun onNext(t: Result<SearchResult>?) {
                        handleResult(t)
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        showError()
                    }

                    private fun handleResult(result: Result<SearchResult>?) {
                        // A non-zero code is shown as an error. A null response falls through with
                        // null data and is shown as empty, as is a code of 0 with no data.
                        if (result != null && result.code != 0) {
                            showError()
                            return
                        }
                        val searchresult = result?.data

                        if (searchresult == null) {
                            showEmpty()
                            return
                        }

                        showResult(searchresult)
                    }
                }))
    }

    /**
     * 数据展示
     */
    fun showResult(searchresult: SearchResult) {
        val fragment = adapter!!.getCachedFragment(view_pager.currentItem)
        (fragment as BaseSearchResultFragment).bindResult(searchresult)
    }

    /**
     * 当前tab 搜索
     */
    fun searchCurrentTab(keyword: String) {
        // Takes the search type from the current page, so a new keyword is searched within the tab
        // the user is on.
        doSearch(adapter!!.getSearchType(view_pager.currentItem), keyword)
    }


    /**
     * Must run before initViewPager, which sizes the offscreen limit and the tab strip from these
     * titles.
     */
    fun initTabTitles() {
        val searchManager = activity as SearchTab
        tabTitles = searchManager.tabNames
    }

    /**
     * 空数据，网络异常
     */
    fun showError() {
        // The summary page has no error view, so it gets an empty SearchResult bound instead;
        // every other page must be a BaseSearchResultListFragment.
        val fragment = adapter!!.getCachedFragment(view_pager.currentItem)
        if (fragment is SearchResultSummaryFragment) {
            fragment.bindResult(SearchResult())
        } else {
            (fragment as BaseSearchResultListFragment<*>).showError()
        }
    }

    /**
     * 空数据
     */
    fun showEmpty() {
        val fragment = adapter!!.getCachedFragment(view_pager.currentItem)
        if (fragment is SearchResultSummaryFragment) {
            fragment.bindResult(SearchResult())
        } else {
            (fragment as BaseSearchResultListFragment<*>).showEmpty()
        }
    }

    public fun getKeyword(): String? {
        return this.keyword
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending queries so that no callback reaches the pager after its views are gone.
        searchSubscriptions.clear()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Titles are loaded first because initViewPager reads them.
        initTabTitles()
        initViewPager()
        EventBus.getDefault().register(this)
    }

    /**
     * Switches pages with a smooth scroll when a TabIndex is posted; events only arrive between
     * onViewCreated and onDestroyView.
     */
    @Subscribe
    fun swichToTab(event: TabIndex){
        view_pager.setCurrentItem(event.index, true)
    }
}
