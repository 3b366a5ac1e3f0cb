/*
 * Loads the quote list in two network steps. The market home result gives the index and industry
 * entries, and MarketHomeMapper turns the industries' stock codes and the index list into
 * FHSQuoteListData. StockNameLoader then asks for stock info on all of those codes and writes the
 * returned names into the same data object. The final result is delivered on the Android main
 * thread, so the view can use it directly.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen

import com.nortevio.mvp.framework.model.BaseModel
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.data.result.FdResult
import com.lorneza.data.result.MarketHomeResult
import com.lorneza.data.result.StockInfoResult
import com.lorneza.httpprovider.ApiFactory
import com.lorneza.socketprovider.QuoteObservables
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FhsIndexData
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.functions.Func2

class QuoteListModel : BaseModel() {

    /**
     * Yields at most one FHSQuoteListData, because the zip inside MarketHomeMapper pairs with a
     * single-item Observable.just.
     */
    fun queryQuoteList(token: String, exchange: String): Observable<FHSQuoteListData?>? {
        return ApiFactory.getMarketApi()
                .getMarketHome(token, exchange)
                .flatMap(MarketHomeMapper)
                .flatMap(StockNameLoader)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Stock names start as empty strings here; StockNameLoader fills them in afterwards.
     */
    object MarketHomeMapper : Func1<FdResult<MarketHomeResult>, Observable<FHSQuoteListData>> {

        override fun call(result: FdResult<MarketHomeResult>): Observable<FHSQuoteListData> {
            // Zip waits for the industry-stock observable and pairs its first emission with the
            // index list; Observable.just emits once, so only one result comes out.
            return Observable.zip(
                    QuoteObservables.observeIndustryStocks(result.data.marketList),
                    Observable.just(result.data.indexList),
                    Func2 { map: Map<Industry, List<String>>, list: List<Industry> ->
                        // 按板块把证券代码转换为个股
                        val stockListMap: MutableMap<Industry, List<Stock>> = LinkedHashMap()
                        // LinkedHashMap keeps industries in the order their keys are read from the
                        // map, and that order becomes the order of groups on screen.
                        for (item in map.keys) {
                            val stocks: MutableList<Stock> = ArrayList()
                            map[item]?.let { symbols ->
                                for (symbol in symbols) {
                                    val stock = Stock()
                                    stock.name = ""
                                    stock.symbol = symbol
                                    stock.market = item.market
                                    stock.exchange = item.exchange
                                    // getDisPalycode reads the stock, so market and exchange must be
                                    // set before this line.
                                    stock.symbol = getDisPalycode(stock)
                                    stocks.add(stock)
                                }
                                // Industries whose code list is null get no entry, so the fragment
                                // never builds a group for them.
                                stockListMap[item] = stocks
                            }
                        }

                        // 指数代码去掉开头的“.”
                        val indexList: MutableList<FhsIndexData> = ArrayList()
                        for (item in list) {
                            val data = FhsIndexData()
                            // For example, ".ABC" becomes "ABC", and a code without a leading dot
                            // is kept as it is.
                            data.code = if (item.symbol.startsWith(".", true)) {
                                item.symbol.substring(1)
                            } else {
                                item.symbol
                            }
                            data.name = item.name
                            data.market = item.market
                            data.exchange = item.exchange
                            indexList.add(data)
                        }
                        FHSQuoteListData(indexList, stockListMap)
                    })
        }
    }

    object StockNameLoader : Func1<FHSQuoteListData?, Observable<FHSQuoteListData?>> {

        override fun call(data: FHSQuoteListData?): Observable<FHSQuoteListData?> {

            // 将个股列表转换为证券代码列表
            var stockList = ""
            // Builds "a,b," from the stocks and then trims the final comma to give "a,b". With no
            // stocks the string stays empty.
            data?.let {
                it.stockList?.forEach { stock ->
                    stockList = "$stockList${getExchangeSymbol(stock)},"
                }
            }
            // 删除最后一个“，”
            stockList = if (stockList.endsWith(",")) stockList.substring(0, stockList.length - 1) else stockList

            // 若无个股列表就不走名称合并逻辑了
            data ?: return Observable.just(data)
            // Without a stock list there is nothing to name, so the data passes on unchanged.
            data.stockList ?: return Observable.just(data)

            // The lookup is keyed by the same getExchangeSymbol value that is used when matching
            // the names below.
            return ApiFactory.getMarketApi()
                    .getStockInfo("", stockList)
                    .flatMap(Func1 { stockInfoResult: FdResult<StockInfoResult> ->
                        if (stockInfoResult.isSuccess) {

                            // 用代码查询名称并填充
                            val enslaveMap = stockInfoResult.data.stockMap
                            // Each returned entry is compared against every stock in every
                            // industry, so one code listed under several industries gets its name
                            // in all of them.
                            enslaveMap.forEach { enslave ->
                                data.stockListMap?.keys!!.forEach { industry ->
                                    val codeList = data.stockListMap?.get(industry)
                                    codeList?.forEach { stockItem ->
                                        if (enslave.key == getExchangeSymbol(stockItem)) {
                                            stockItem.name = enslave.value.name
                                        }
                                    }
                                }
                            }

                        }
                        // The data is emitted even when the lookup fails, in which case stock
                        // names stay empty.
                        Observable.just(data)
                    })
        }
    }

}
