/*
 * Wraps one MarketStatus in a public field that the constructor sets and that stays reassignable
 * afterwards.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.MarketStatus;

public class MarketStatusHolder {

    public MarketStatus marketStatus;

    public MarketStatusHolder(MarketStatus marketStatus) {
        this.marketStatus = marketStatus;
    }
}
