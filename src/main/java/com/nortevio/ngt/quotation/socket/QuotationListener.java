/*
 * Turns a dispatched message into a typed callback. onMessage first asks accept whether the topic
 * is wanted, then gets the parsed data from the message and casts it to the class matching the
 * message type before calling the hook for that type. Every hook is empty by default. A message
 * without data, with data that failed to parse, or with a type not in the switch reaches no hook.
 * The subscription passed to accept is null for broadcast messages that no subscription holds.
 */
package com.nortevio.ngt.quotation.socket;

import com.nortevio.ngt.quotation.data.AmplitudeRank;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.IndexZdp;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.TurnoverRateRank;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.data.UpDownRank;

import java.util.List;

/**
 * Hears what the quotation socket pushes, through QuotationDispatcher, on the main thread.
 * Override the hooks needed; accept filters by topic before any hook runs.
 */
public abstract class QuotationListener {

    protected void onQuotation(Quotation quotation) {
    }

    protected void onLongQuotation(LongQuotation quotation) {
    }

    protected void onQuotationInfo(QuotationInfo quotationInfo) {
    }

    protected void onMinLine(MinLine minLine) {
    }

    protected void onHKIndex(HKIndex hkIndex) {
    }

    protected void onUSIndex(USIndex usIndex) {
    }

    protected void onIndexZdp(IndexZdp indexZdp) {
    }

    protected void onMarketStatus(MarketStatus marketStatus) {
    }

    protected void onNWPResult(NWPResult result) {
    }

    protected void onUpDownRank(List<UpDownRank> list) {
    }

    protected void onUpDownRankReversed(List<UpDownRank> list) {
    }

    protected void onTurnoverRateRank(List<TurnoverRateRank> list) {
    }

    protected void onAmplitudeRank(List<AmplitudeRank> list) {
    }

    /**
     * @param subscription the subscription that holds the topic, null for what the server sends
     *                     to everyone (the market status, the rank lists)
     */
    protected boolean accept(QuotationChannel subscription, String topic) {
        // Accepting everything means a listener that does not override this also hears topics held
        // only by other screens' subscriptions, because the dispatcher sends each message to every
        // listener.
        return true;
    }

    @SuppressWarnings("unchecked")
    final void onMessage(QuotationChannel subscription, QuotationMessage message) {
        if (!accept(subscription, message.topic)) {
            return;
        }
        // getData parses on its first call and caches the result in the message. Every listener
        // hearing one message therefore gets the same object, and a hook that changes it changes
        // what later listeners see.
        Object data = message.getData();
        if (data == null) {
            return;
        }
        // Each cast relies on getData having chosen the class from this same type string, so the
        // cases here and in targetType must stay matched.
        switch (message.type) {
            case QuotationMessage.TYPE_QUOTATION:
                onQuotation((Quotation) data);
                break;
            case QuotationMessage.TYPE_LONG_QUOTATION:
                onLongQuotation((LongQuotation) data);
                break;
            case QuotationMessage.TYPE_INFO:
                onQuotationInfo((QuotationInfo) data);
                break;
            case QuotationMessage.TYPE_MIN_LINE:
                onMinLine((MinLine) data);
                break;
            case QuotationMessage.TYPE_HK_INDEX:
                onHKIndex((HKIndex) data);
                break;
            case QuotationMessage.TYPE_US_INDEX:
                onUSIndex((USIndex) data);
                break;
            case QuotationMessage.TYPE_ZDP:
                onIndexZdp((IndexZdp) data);
                break;
            case QuotationMessage.TYPE_MARKET_STATUS:
                onMarketStatus((MarketStatus) data);
                break;
            case QuotationMessage.TYPE_NWP:
                onNWPResult((NWPResult) data);
                break;
            case QuotationMessage.TYPE_UP_DOWN_RANK:
                onUpDownRank((List<UpDownRank>) data);
                break;
            // The reversed list is built as the same row class as the normal rise/fall rank.
            case QuotationMessage.TYPE_UP_DOWN_RANK_REVERSED:
                onUpDownRankReversed((List<UpDownRank>) data);
                break;
            case QuotationMessage.TYPE_TURNOVER_RANK:
                onTurnoverRateRank((List<TurnoverRateRank>) data);
                break;
            case QuotationMessage.TYPE_AMPLITUDE_RANK:
                onAmplitudeRank((List<AmplitudeRank>) data);
                break;
            // Pong frames and any type not listed above end here, with no hook called.
            default:
                break;
        }
    }
}
