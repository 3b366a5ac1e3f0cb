package com.soltetec.newstar.module.quote.optional.fundFlow;

/**
 * Asks the visible fund flow list to reload.
 */
public class FundFlowRefreshEvent {
}
