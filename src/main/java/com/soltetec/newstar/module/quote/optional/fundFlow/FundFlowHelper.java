package com.soltetec.newstar.module.quote.optional.fundFlow;

/**
 * 板块资金 Helper
 */
public final class FundFlowHelper {
}
