package com.soltetec.newstar.module.home.headline.articlenews

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.StockNews

/**
 * The home page's article list as ArticleNewsPresenter drives it: showLoading shows the empty
 * state, showContent the content, showError the error; the footer animates while a next
 * page loads.
 */
interface ArticleNewsView : BaseView {
    fun showLoading()

    fun showContent()

    fun showError()

    fun showRefreshAnimation()

    fun hideRefreshAnimation()

    fun finishLoadMore()

    fun showNews(news: List<StockNews>)

    fun appendNews(news: List<StockNews>)

    fun showNoMore()

    fun hideNoMore()
}
