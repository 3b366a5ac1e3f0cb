/*
 * Converts three feed payload types into QuoteData bars. The index converters copy prices straight
 * across, while fromQuotation also fills missing prices from the previous close and normalizes
 * volume units.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.QuoteData;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Normalizes heterogeneous quote payloads into chart ready entries.
 * 将不同来源行情转换成统一格式
 */
public class QuoteConverter {

    /**
     * tradeDate is assigned the index's own date object; avg and totalVolume are not set here.
     */
    public static QuoteData fromHkIndex(HKIndex index) {
        QuoteData quoteData = new QuoteData();
        quoteData.open = (float) index.open;
        quoteData.high = (float) index.high;
        quoteData.low = (float) index.low;
        quoteData.close = (float) index.price;
        quoteData.preClose = (float) index.preClose;
        quoteData.tradeDate = index.date;
        quoteData.volume = index.volume;
        return quoteData;
    }

    public static QuoteData fromQuotation(Quotation quotation) {
        QuoteData quoteData = new QuoteData();

        // Any state other than NORMAL gives status false; otherwise status keeps its default.
        if (quotation.state != Quotation.STATE.NORMAL) {
            quoteData.status = false;
        }

        quoteData.quotePrice = true;
        // A zero field counts as missing and takes quotation.close, which is also preClose, so a
        // quote with no trades shows a flat bar at the previous close.
        quoteData.avg = quotation.now != 0 ? quotation.now : quotation.close;
        quoteData.close = quotation.now != 0 ? quotation.now : quotation.close;
        quoteData.low = quotation.low != 0 ? quotation.low : quotation.close;
        quoteData.high = quotation.high != 0 ? quotation.high : quotation.close;
        quoteData.open = quotation.open != 0 ? quotation.open : quotation.close;
        quoteData.preClose = quotation.close;
        quoteData.tradeDate = quotation.getDateTime();
        //上交所指数的成交量单位为"手"，其他均为"股"
        quoteData.volume = "sh".equals(quotation.market) && QuotationFormatter.getQuotationType(quotation.getMarketCode()) == QuotationType.INDEX ? quotation.volumn : (quotation.volumn / 100.0F);
        return quoteData;
    }

    public static QuoteData fromUsIndex(USIndex index) {
        QuoteData quoteData = new QuoteData();
        quoteData.open = (float) index.open;
        quoteData.high = (float) index.high;
        quoteData.low = (float) index.low;
        quoteData.close = (float) index.price;
        quoteData.preClose = (float) index.preClose;
        // Printing index.date with this pattern and parsing it back with a zone-less formatter
        // keeps the printed fields down to the second but places them in the default zone.
        DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        quoteData.tradeDate = dateTimeFormat.parseDateTime(index.date.toString("yyyy-MM-dd HH:mm:ss"));
        quoteData.volume = index.volume;
        return quoteData;
    }
}
