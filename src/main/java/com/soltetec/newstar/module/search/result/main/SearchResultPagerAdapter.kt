/*
 * Supplies the result pages for SearchResultMainFragment. The page count is the number of tab
 * names, and each page is built by SearchTab.createFragment the first time its position is
 * requested. Built fragments are kept in a map by position, so getItem and getCachedFragment
 * return the instance this adapter created, which lets the host reach the live page to bind
 * results. getSearchType maps a page to the query type its search should use.
 */
package com.soltetec.newstar.module.search.result.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.soltetec.newstar.module.search.SearchTab
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.result.list.BaseSearchResultListFragment
import com.soltetec.newstar.module.search.result.list.SearchResultSummaryFragment

class SearchResultPagerAdapter(private val fm : FragmentManager, private val searchManager : SearchTab) : FragmentPagerAdapter(fm) {

    private var fragmentCache = HashMap<Int, Fragment>()

    override fun getItem(position: Int): Fragment {
        if (!fragmentCache.containsKey(position)) {
            val fragment = searchManager.createFragment(position)
            fragmentCache[position] = fragment
            return fragment!!
        } else {
            return this.fragmentCache[position]!!
        }
    }

    override fun getCount(): Int = searchManager.tabNames.size

    fun getCachedFragment(position: Int): Fragment {
        return if (!this.fragmentCache.containsKey(position)) {
            getItem(position)
        } else {
            this.fragmentCache[position]!!
        }
    }

    /**
     * Summary pages and any unrecognised page map to SUMMARY, while list pages report their own
     * type.
     */
    fun getSearchType(pos: Int) : SearchType {
        val fragment = getCachedFragment(pos)
        return when (fragment) {
            is SearchResultSummaryFragment -> SearchType.SUMMARY
            is BaseSearchResultListFragment<*> -> (getCachedFragment(pos) as BaseSearchResultListFragment<*>).getSearchType()
            else -> SearchType.SUMMARY
        }
    }
}
