package com.lorneza.data.type;

/**
 * The markets of the quote lists: Shanghai/Shenzhen (CN), Hong Kong, US, and Chinese stocks
 * listed abroad (ZGG).
 */
public enum MarketType {
    CN,
    HK,
    US,
    ZGG
}
