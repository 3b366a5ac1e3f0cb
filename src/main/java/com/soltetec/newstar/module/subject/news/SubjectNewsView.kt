package com.soltetec.newstar.module.subject.news

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.StockNews

/**
 * A subject's news list as SubjectNewsPresenter2 drives it: the first page, further pages, the
 * footer and the list's states.
 */
interface SubjectNewsView : BaseView {

    fun showFooterLoading()

    fun hideFooterLoading()

    fun showNoMore()

    fun showMoreNews(news: ArrayList<StockNews>)

    fun showRefreshedNews(newsInfo: ArrayList<StockNews>)

    fun showProgressLoading()

    fun showProgressEmpty()

    fun showProgressError()

    fun showProgressContent()

    fun showLoadMoreEnd()
}
