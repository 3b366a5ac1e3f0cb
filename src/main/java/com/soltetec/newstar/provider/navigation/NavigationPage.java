package com.soltetec.newstar.provider.navigation;

/**
 * 模块按钮名称
 */
public enum NavigationPage {

    AI_EXAM, // ai诊股
    SIM_KLINE, // K线相似
    CLOUD_MAP,
    HOT_STOCK, // 热门股票
    OPTIONAL,
    NAV_BILINE, // 经纬控盘线
    /**
     * Has no entry in NavigationLinks, so getLink returns null for it.
     */
    OPEN_ACCOUNT, // 开户
    INVEST_CLASS, // 投资学院
    LZYX, // 老周研选
    LZ_ACTIVITY,
    JYJH, // 交易计划
    JY_ACTIVITY,
    BEAT_STREET, // 战胜华尔街
    NEWS_WITH_ID, // APP内详情页
    THIRD_NEWS // 第三方资讯
}
