/*
 * Builds the combined search result page from three child list fragments for stocks, plates and
 * news, each placed in its own container. onViewCreated must run before bindResult. It creates the
 * children that bindResult dereferences with !!, and bindResult also relies on the view through
 * requireView. bindResult shows or hides each section depending on its list. It then switches the
 * progress view between empty and content by reading the three section visibilities back.
 */
package com.soltetec.newstar.module.search.result.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.search.SearchTab
import com.soltetec.newstar.module.search.result.BaseSearchResultFragment
import com.soltetec.newstar.module.search.result.main.SearchResultMainFragment
import com.soltetec.newstar.support.widget.ProgressContent
import com.sina.ggt.httpprovider.data.search.SearchResult

/***
 * 综合页面
 */
class SearchResultSummaryFragment : BaseSearchResultFragment() {

    /**
     * The stock child comes from the host activity, which must implement SearchTab, so its
     * concrete list type is decided there. The other two children are created in this class.
     */
    private var stockFragment: BaseSearchResultListFragment<*>? = null
    private var bkFragment: SearchResultBKFragment? = null
    private var newsFragment: SearchResultNewsFragment? = null


    override fun getLayoutId(): Int = R.layout.fragment_search_result_summary

    /**
     * Each section follows the same rule: a null or empty list sets its container to GONE.
     * Otherwise the container is shown and the list is handed to that section's child fragment.
     */
    override fun bindResult(searchresult: SearchResult) {
        if (searchresult.getFDStocks() != null) {
            if (searchresult.getFDStocks()!!.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_stock).visibility = View.VISIBLE
                stockFragment!!.showData(searchresult.getFDStocks())
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_stock).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_stock).visibility = View.GONE
        }

        if (searchresult.plate != null) {
            if (searchresult.plate!!.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_bk).visibility = View.VISIBLE

                bkFragment!!.showData(searchresult.plate)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_bk).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_bk).visibility = View.GONE
        }

        if (searchresult.news != null) {
            if (searchresult.news!!.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_news).visibility = View.VISIBLE
                newsFragment!!.showData(searchresult.news)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_news).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_news).visibility = View.GONE
        }
        // The empty state appears only when all three sections are GONE. For example, 3 stocks
        // with a null plate list and empty news leaves the stock section visible, so the content
        // view is shown.
        if (requireView().findViewById<LinearLayout>(R.id.ll_stock).visibility == View.GONE && requireView().findViewById<LinearLayout>(R.id.ll_bk).visibility == View.GONE && requireView().findViewById<LinearLayout>(R.id.ll_news).visibility == View.GONE) {
            requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
        } else {
            requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
        }
    }


    /**
     * Returns the keyword of a SearchResultMainFragment parent, or an empty string under any other
     * parent.
     */
    protected fun getKeyword(): String? {
        return if (parentFragment is SearchResultMainFragment) {
            return (parentFragment as SearchResultMainFragment).getKeyword()
        } else {
            return ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stockFragment = (activity as SearchTab).getResultListFragment()
        bkFragment = SearchResultBKFragment()
        newsFragment = SearchResultNewsFragment()

        // Each child is committed in its own replace transaction, so running this again swaps out
        // whatever fragment already sits in that container. The stock child is tagged with
        // SearchResultStockFragment's class name whatever type the activity supplied.
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_stock, stockFragment!!, SearchResultStockFragment::class.java.name)
                .commit()
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_bk, bkFragment!!, SearchResultBKFragment::class.java.name)
                .commit()
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_news, newsFragment!!, SearchResultNewsFragment::class.java.name)
                .commit()
    }

}
