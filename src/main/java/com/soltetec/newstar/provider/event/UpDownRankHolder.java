/*
 * Pairs a list of UpDownRank entries with a boolean flag; the constructor sets both public fields,
 * and both stay reassignable.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.UpDownRank;

import java.util.List;

public class UpDownRankHolder {

    public List<UpDownRank> upDownRanks;

    public boolean flag;

    public UpDownRankHolder(List<UpDownRank> upDownRanks, boolean flag) {
        this.upDownRanks = upDownRanks;
        this.flag = flag;
    }
}
