/*
 * Loads the list of quotes related to a symbol taken from the fragment arguments and shows them in
 * a RecyclerView. initViews, run from onViewCreated, stores the symbol, shows the progress state
 * and attaches the adapter. The request runs on first visibility and again on each retry click.
 * The response's stock list is split into single stocks, each is turned into a SimpleQuote, and
 * they are gathered into one list delivered on the main thread. One stored subscription lets each
 * new request, and view destruction, cancel the previous one.
 */
package com.soltetec.newstar.module.quote.detail.hkus

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.nortevio.appframework.LazyPresenter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.QuoteListRankAdapter
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.provider.framework.NBApiException
import com.soltetec.newstar.provider.framework.NBLazyFragment
import com.soltetec.newstar.provider.framework.NBSubscriber
import com.soltetec.newstar.support.widget.ProgressContent
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.GZStock
import com.sina.ggt.httpprovider.data.GZStockResult
import com.sina.ggt.httpprovider.data.Result
import kotlinx.android.synthetic.main.fragment_quote_releated_us.*
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class UsQuoteRelatedFragment : NBLazyFragment<LazyPresenter<*, *>>() {
    /**
     * Set in initViews. requestEtfQuotes reads it, so it must run after initViews or it throws.
     */
    private lateinit var symbol: String
    private lateinit var adapter: QuoteListRankAdapter

    /**
     * The request in flight, if any. It is replaced by every new request.
     */
    private var requestSubscription: Subscription? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_quote_releated_us
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        requestEtfQuotes()
    }

    /**
     * Accepts null and subscriptions that are already finished, so it can be called repeatedly.
     */
    private fun unsubscribeQuote(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, so no late response touches progress_content or the
        // adapter.
        unsubscribeQuote(requestSubscription)
        requestSubscription = null
        super.onDestroyView()
    }

    private fun initViews() {
        // Throws if the arguments or the "symbol" entry are missing.
        symbol = arguments!!.getString("symbol")!!

        progress_content.showProgress()
        // Both the empty and the error states retry with the same request.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onEmptyClick() {
                requestEtfQuotes()
            }

            override fun onErrorClick() {
                requestEtfQuotes()
            }
        })
        adapter = QuoteListRankAdapter().apply {
            // Builds a Stock from the clicked quote's name, code and market, then opens the detail
            // screen for it.
            clickListener = { item, _ ->
                with(Stock()) {
                    this.name = item.name
                    this.symbol = item.code
                    this.market = item.market
                    context!!.startActivity(QuotationDetailActivity.createIntent(context, this))
                }
            }
        }

        recycler_view.layoutManager = LinearLayoutManager(getContext())
        recycler_view.adapter = adapter
    }

    private fun requestEtfQuotes() {
        // Cancels any earlier request, so only the latest response updates the screen.
        unsubscribeQuote(requestSubscription)
        // The query is the lowercased symbol plus ".etf"; for example, "SPY" becomes "spy.etf".
        requestSubscription = HttpApiFactory.getQuoteListApi().getGZStock("${symbol.toLowerCase()}.etf", 1)
            .flatMap(StockListMapper)
            .map(StockToQuoteItemMapper)
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NBSubscriber<List<SimpleQuote>>() {
                // Shows the error state, whose click handler retries.
                override fun onRequestError(e: NBApiException?) {
                    super.onRequestError(e)
                    progress_content.showError()
                }

                // toList emits exactly one list once the stock stream completes, even when that
                // list is empty.
                override fun onNext(result: List<SimpleQuote>) {
                    adapter.setNewData(result)
                    if (result.isEmpty()) {
                        progress_content.showEmpty()
                    } else {
                        progress_content.showContent()
                    }
                }
            })
    }

    /**
     * Emits each stock in the response separately. A null result throws, which ends the stream
     * with an error.
     */
    private object StockListMapper : Func1<Result<GZStockResult>, Observable<GZStock>> {
        override fun call(result: Result<GZStockResult>?): Observable<GZStock> {
            return Observable.from(result!!.data.list)
        }
    }
    /**
     * Copies the stock's display fields and fills the last three SimpleQuote values with 0.0.
     */
    private object StockToQuoteItemMapper : Func1<GZStock, SimpleQuote> {
        override fun call(stock: GZStock?): SimpleQuote {
            return stock!!.let {
                SimpleQuote(it.name, it.code, it.market, it.exchange, it.lastPrice, it.getFormatProfit(), 0.0, 0.0, 0.0)
            }
        }
    }

}
