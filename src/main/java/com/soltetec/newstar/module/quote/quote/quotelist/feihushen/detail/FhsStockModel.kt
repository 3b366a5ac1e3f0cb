/*
 * Builds the stock list of an industry in two requests. A socket request passes the industry,
 * first and second through and returns the industry's stock codes. Each code becomes a Stock with
 * the industry's exchange and market, and its display symbol is derived from it. The exchange
 * symbols are then joined with commas and sent to the market HTTP API. The names in that reply are
 * copied onto the matching stocks, and the whole list is emitted once.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail

import com.nortevio.mvp.framework.model.BaseModel
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.data.result.FdResult
import com.lorneza.data.result.StockInfoResult
import com.lorneza.httpprovider.ApiFactory
import com.lorneza.socketprovider.RxSocketApi
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.getDisPalycode
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.getExchangeSymbol
import rx.Observable

class FhsStockModel : BaseModel() {
    //获取指定版块的股票列表
    fun requestStocks(industry: Industry, first: Long, second: Long): Observable<List<Stock>> {
        return RxSocketApi.requestInstrumentsByIndustry(industry, first, second).flatMap({
            var symbols=""
            //将数据转成Stock的list
            var stockList = ArrayList<Stock>()

            // The reply is cast unchecked to a list of code strings.
            for (code in it as List<String>) {
                val stock = Stock()
                stock.exchange = industry.exchange
                stock.market = industry.market
                stock.symbol = code
                stock.symbol = getDisPalycode(stock)
                stock.exchange = industry.exchange
                // For two stocks this builds "a,b," (a and b being their exchange symbols), and
                // the trailing comma is cut off below to give "a,b".
                symbols += getExchangeSymbol(stock) + ","
                stockList.add(stock)
            }
            // If no codes came back, the string stays empty and the info request is still sent.
            if (symbols.endsWith(",")) {
                symbols = symbols.substring(0, symbols.length - 1)
            }
            ApiFactory.getMarketApi().getStockInfo("", symbols).flatMap({
                val stockInfoResultFdResult=it as FdResult<StockInfoResult>
                // Each stock is compared with every entry of the map. A stock with no matching key
                // keeps no name, so the cost grows as stocks times entries.
                for (stock in stockList) {
                    for (entry in stockInfoResultFdResult.data.stockMap.entries) {
                        if(getExchangeSymbol(stock)==entry.key){
                            stock.name=entry.value.name
                        }
                    }
                }
              // The same Stock objects built above are emitted, now with their names filled in.
              Observable.just(stockList)

            })
        })
    }
}
