/*
 * Turns market-tagged symbol strings into Stock objects and builds display text and quotation
 * navigation from them. toStock is the one parser, and openQuotation and fillStocks both call it.
 * A symbol it does not recognise yields a Stock with its fields left unset.
 */
package com.soltetec.newstar.module.course.investGroup.warehouse.stock

import android.app.Activity
import com.nortevio.ytxemotionkeyboard.util.StringUtils
import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.sina.ggt.httpprovider.data.course.AssetDataStock

/**
 * Converts market-prefixed symbols (sh/sz) into [Stock] objects and opens their quotation page.
 */
object StockHelper {
    fun toStock(symbol: String, stockName: String): Stock {
        var item = Stock()
        // "sha" and "sza" are tested before "sh" and "sz": testing "sh" first on "sha600000" would
        // strip only "sh" and leave "a600000". Removal ignores case, drops every occurrence and
        // then trims.
        when {
            symbol.toLowerCase().contains("sha") -> {
                item.symbol = symbol.replace("sha", "", true).trim()
                item.name = stockName
                item.market = "sh"
                item.exchange = "SHA"
            }
            symbol.toLowerCase().contains("sh") -> {
                item.symbol = symbol.replace("sh", "", true).trim()
                item.name = stockName
                item.market = "sh"
                item.exchange = "SHA"
            }
            symbol.toLowerCase().contains("sza") -> {
                item.symbol = symbol.replace("sza", "", true).trim()
                item.name = stockName
                item.market = "sz"
                item.exchange = "SZA"
            }
            symbol.toLowerCase().contains("sz") -> {
                item.symbol = symbol.replace("sz", "", true).trim()
                item.name = stockName
                item.market = "sz"
                item.exchange = "SZA"
            }
        }
        return item
    }

    /**
     * Symbol 600000 with market sh gives 600000.SH; an empty symbol or market gives --.
     */
    fun formatSymbol(stock: Stock): String {
        return if (StringUtils.isEmpty(stock.symbol) || StringUtils.isEmpty(stock.market)) {
            "--"
        } else {
            stock.symbol + "." + stock.market.toUpperCase()
        }
    }

    fun openQuotation(activity: Activity, symbol: String, stockName: String) {
        // Returns without navigating when either the symbol or the name is empty.
        if (!StringUtils.isEmpty(symbol) && !StringUtils.isEmpty(stockName)) {
            activity.startActivity(QuotationDetailActivity.createIntent(activity, toStock(symbol, stockName), "other"))
        }

    }

    fun fillStocks(news: List<AssetDataStock>, currentHoldOrderList: ArrayList<Stock>) {
        // An empty input leaves the target list unchanged; otherwise its contents are replaced in
        // input order.
        if (news.isNotEmpty()) {
            currentHoldOrderList.clear()
            for (i in news.indices) {
                currentHoldOrderList.add(toStock(news[i].code, news[i].stock_name))
            }
        }
    }
}
