package com.soltetec.newstar.provider.event;

/**
 * 成交订阅标志
 */

public class TradeMarker {
}
