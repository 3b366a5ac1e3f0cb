package com.soltetec.newstar.provider.event;

/**
 * 买卖盘信息订阅标志
 */

public class PriceMarker {
}
