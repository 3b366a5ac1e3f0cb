/*
 * Shows a ranked list of plates, and tapping a plate opens QuoteRankActivity with that plate's
 * component ranking. The click listener picks the rankPage from the plate's exchange through
 * QuoteFormatter. It always passes the plate name as "title" and the plate code as "extra". The
 * rows come from a RankListProvider presenter and are drawn by a QuoteRankPlateAdapter.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateQuote
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateType
import org.jetbrains.anko.startActivity

class QuoteRankPlateFragment : BaseQuoteRankFragment<PlateType, PlateQuote>() {
    /**
     * The click listener is attached after super.initViews(). The cast relies on
     * createAdapter() returning a QuoteRankPlateAdapter.
     */
    override fun initViews() {
        super.initViews()
        (adapter as QuoteRankPlateAdapter).setClickListener {
            // 按板块所属市场打开对应的板块成分股排行
            if (QuoteFormatter.instance.isHkExchange(it.exchange)) {
                // The three launches differ only in rankPage. Changing the "title", "rankPage" or
                // "extra" keys means changing all three branches together.
                context!!.startActivity<QuoteRankActivity>(
                    "title" to it.name,
                    "rankPage" to PlateComponentType.GG_PLATE_COMPONENT,
                    "extra" to it.code
                )
            } else if (QuoteFormatter.instance.isUsExchange(it.exchange)) {
                context!!.startActivity<QuoteRankActivity>(
                    "title" to it.name,
                    "rankPage" to PlateComponentType.MG_PLATE_COMPONENT,
                    "extra" to it.code
                )
            } else {
                context!!.startActivity<QuoteRankActivity>(
                    "title" to it.name,
                    "rankPage" to PlateComponentType.BK_PLATE_COMPONENT,
                    "extra" to it.code
                )
            }
        }
    }

    /**
     * The cast binds the provider to the PlateType/PlateQuote generics that the base fragment
     * works with.
     */
    override fun createRankPresenter(): BaseRankPresenter<PlateType, PlateQuote> {
        return RankListProvider() as BaseRankPresenter<PlateType, PlateQuote>
    }

    override fun createAdapter(): BaseQuickAdapter<PlateQuote, BaseViewHolder> {
        return QuoteRankPlateAdapter() as BaseQuickAdapter<PlateQuote, BaseViewHolder>
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
