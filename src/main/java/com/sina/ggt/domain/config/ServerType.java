package com.sina.ggt.domain.config;

import com.nortevio.domain.AltDomainKey;

/**
 * Keys into ServerConfig's maps: one per backend that RetrofitFactory builds a Retrofit for, and the
 * MQTT broker of the live rooms.
 */
public enum ServerType implements AltDomainKey {
    MQTT,
    LIVE,
    SINA_TOUZI,
    SINA_SUGGEST,
    YWA_SINA_PROXY,
    XLTG_STOCK,
    TRADE,
    TRDE_INFO,
    GGT_USER,
    GGT_USER_INFO,
    GGT_USER_OPEN_ACCOUNT,
    GGT,
    GGT_MESSAGE,
    XLGG_MESSAGE,
    SIM_KLINE,
    NewLive,
    NEW_STOCK,
    PUSH_DISPATCH,
    QUOTE_LIST,
    USER_SMS,
    GODEYE,
    BANNER,
    FINDER,
    MINI_PROGRAM,
    APP_MANAGER,
    RJHY_QUOTE_MANAGE,
    RJHY_SECTOR,
    QUESTION,
    VIDEO_DETAIL_COMMENT,
    SCRIPT_DISCLAIMER
}
