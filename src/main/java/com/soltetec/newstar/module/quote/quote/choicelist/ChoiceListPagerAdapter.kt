/*
 * Supplies four pager pages, each a choice-list fragment from ChoiceListFragmentFactory for one
 * market type, and records the fragment the pager actually attaches at each position in the
 * fragments array so other code can reach it.
 */
package com.soltetec.newstar.module.quote.quote.choicelist

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.lorneza.data.type.MarketType

class ChoiceListPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    val fragments = arrayOfNulls<ChoiceListFragment>(4)

    override fun getItem(position: Int): Fragment {
        // Positions 0 and 2 both map to US, 1 maps to HK, and 3 (any other position) maps to ZGG.
        val type = when (position) {
            0, 2 -> MarketType.US
            1 -> MarketType.HK
            else -> MarketType.ZGG
        }
        return ChoiceListFragmentFactory.newInstance(type)
    }

    override fun getCount() = 4

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The super call can return an already attached fragment instead of calling getItem, so
        // the array holds whatever instance is live; the cast assumes every page is a
        // ChoiceListFragment.
        val fragment = super.instantiateItem(container, position) as ChoiceListFragment
        fragments[position] = fragment
        return fragment
    }
}
