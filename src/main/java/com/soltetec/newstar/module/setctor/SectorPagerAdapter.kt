/*
 * Supplies the one or two stock-pool pages of the sector screen, each a StockPoolFragment given
 * one list. The activity calls updateStocks on every load; it stores the lists, pushes them into
 * the fragments the FragmentManager already holds and then recounts the pages, so a second page
 * exists only while industry stocks are present.
 */
package com.soltetec.newstar.module.setctor

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.soltetec.newstar.module.setctor.fragment.StockPoolFragment
import com.sina.ggt.httpprovider.data.ElementStock

/**
 * ViewPager适配器
 */
class SectorPagerAdapter(private val viewPager: ViewPager, private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager){

    private var elementStocks: List<ElementStock>? = null
    private var industryStocks: List<ElementStock>? = null
    private val pageTitles = arrayOf("股票池", "产业链")
    private val fragmentCache = HashMap<Int, Fragment>()

    /**
     * Rebuilds the tag that FragmentPagerAdapter gives its fragments, so pages already created can
     * be found in the FragmentManager.
     */
    private fun makeFragmentTag(viewId: Int, id: Long): String = "android:switcher:$viewId:$id"

    fun findFragmentAt(index: Int): Fragment? {
        val tag = makeFragmentTag(viewPager.id, getItemId(index))
        return fragmentManager.findFragmentByTag(tag)
    }

    /**
     * Existing fragments are updated directly, because the pager does not call getItem again for
     * pages it already holds.
     */
    fun updateStocks(elementStocks: List<ElementStock>?, industryStocks: List<ElementStock>?){
        this.elementStocks = elementStocks
        this.industryStocks = industryStocks
        val elementFragment = findFragmentAt(0)
        if (elementFragment != null) {
            (elementFragment as StockPoolFragment).setStockList(elementStocks)
        }
        val industryFragment = findFragmentAt(1)
        if (industryFragment != null) {
            (industryFragment as StockPoolFragment).setStockList(industryStocks)
        }
        notifyDataSetChanged()
    }

    /**
     * A null or empty industry list gives 1 page.
     */
    override fun getCount(): Int = if (industryStocks.isNullOrEmpty()) 1 else 2

    /**
     * Fragments are cached per position, so a position keeps its first fragment and gets new data
     * only through updateStocks; a null list gives a fragment created without arguments.
     */
    override fun getItem(position: Int): Fragment {
        fragmentCache[position]?.let { return it }
        val stocks = if (position == 0) elementStocks else industryStocks
        val fragment = if (stocks == null) StockPoolFragment() else StockPoolFragment.newInstance(stocks)
        fragmentCache[position] = fragment
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence = pageTitles[position]
}
