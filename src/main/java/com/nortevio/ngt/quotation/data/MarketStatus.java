package com.nortevio.ngt.quotation.data;

/**
 * The trading state of the A-share market as the quotation socket pushes it.
 */
public enum MarketStatus {
    PRE_MARKET("盘前"),
    CALL_AUCTION("集合竞价"),
    OPEN_MARKET("交易中"),
    NOON_BREAK("午间休市"),
    CLOSE_MARKET("已收盘");

    private final String desc;

    MarketStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
