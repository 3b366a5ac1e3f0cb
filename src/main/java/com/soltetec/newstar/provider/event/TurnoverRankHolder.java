/*
 * Wraps a list of TurnoverRateRank entries in one public, reassignable field set by the
 * constructor.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.TurnoverRateRank;

import java.util.List;

public class TurnoverRankHolder {

    public List<TurnoverRateRank> turnoverRanks;

    public TurnoverRankHolder(List<TurnoverRateRank> turnoverRateRanks) {
        this.turnoverRanks = turnoverRateRanks;
    }
}
