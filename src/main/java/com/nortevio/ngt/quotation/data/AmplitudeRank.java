package com.nortevio.ngt.quotation.data;

/**
 * One row of the amplitude rank (topic: "rank_amplitude").
 */
public class AmplitudeRank extends RankResult {
    /**
     * in percent
     */
    public double amplitude;
}
