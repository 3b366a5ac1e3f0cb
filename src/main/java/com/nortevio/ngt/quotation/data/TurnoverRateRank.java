package com.nortevio.ngt.quotation.data;

/**
 * One row of the turnover rate rank (topic: "rank_turnover").
 */
public class TurnoverRateRank extends RankResult {
    /**
     * in percent
     */
    public double turnoverRatio;
}
