/*
 * Reuses HsIntroduceResult's DividendsDistribution rows, so both answers share one row shape.
 */
package com.sina.ggt.httpprovider.data.quote;

import java.util.List;

/** A-share dividend distribution (getDividendDistribution). */
public class HsDividendDistributionResult {
    public int errorCode;
    public List<HsIntroduceResult.HsIntroduce.DividendsDistribution> data;
}
