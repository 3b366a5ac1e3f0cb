/*
 * Wraps a list of AmplitudeRank entries in one public, reassignable field set by the constructor.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.AmplitudeRank;

import java.util.List;

public class AmplitudeRankHolder {

    public List<AmplitudeRank> amplitudeRanks;

    public AmplitudeRankHolder(List<AmplitudeRank> amplitudeRanks) {
        this.amplitudeRanks = amplitudeRanks;
    }
}
