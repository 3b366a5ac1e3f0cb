package com.nortevio.ngt.quotation.data;

/**
 * One row of the rise/fall rank (topic: "rank_updown", reversed: "rank_updown_r").
 */
public class UpDownRank extends RankResult {
}
