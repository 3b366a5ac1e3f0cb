/*
 * Keeps the string keys and values for tracked element events as constants in nested interfaces,
 * with no state or methods. Key interfaces and value interfaces are declared separately, and
 * nothing in the code links a value set to a key. Each field is an interface constant, so it is
 * implicitly public static final and a compile-time constant. Callers get the literal inlined when
 * they compile, so a changed value here reaches a caller only after that caller is recompiled.
 * Several keys in different interfaces share one literal, so they write the same property name.
 */
package com.sina.ggt.sensorsdata;

public class SensorsElementAttr {

    /**
     * TAB_NAME has the same literal as HeadLineAttrKey.TAB_NAME and QuoteAttrKey.TAB_NAME, so the
     * three constants can be used in place of each other.
     */
    public interface CommonAttrKey {
        String TAB_NAME = "tab_name";//按钮标题,
        String STOCK_NAME = "stock_name";//股票名称,
        String STOCK_SYMBOL = "stock_symbol";//股票代码
    }

    /**
     * 腾金私有属性key
     */
    public interface MiniprogramAttrKey {
        /**
         * Same literal as MeAttrKey.SOURCE, so a property written through either constant goes
         * under one key.
         */
        String SOURCE = "source";
    }

    /**
     * 策略
     */
    public interface StockStrategyAttrKey {
        /**
         * Each value here is its constant's name in lower case, letter for letter. Renaming a
         * constant leaves the emitted key as it is, but editing a literal changes it.
         */
        String ENTER_DUOKONG_SOURCE = "enter_duokong_source";//进入多空宣言的入口名称,
        String ENTER_LIANGHUA_SOURCE = "enter_lianghua_source";//进入量化金股的入口名称,
        String ENTER_TAOJIN_SOURCE = "enter_taojin_source";//根据哪个行业数据进入腾金模拟交易列表的入口名称
        String ENTER_GAINIAN_SOUCE = "enter_gainian_souce";//进入概念板块的入口名称,
        String PLATE_NAME = "plate_name";//板块名称
    }

    //我的
    public interface MeAttrKey {
        String SOURCE = "source";//小程序进入app
        String MINE_ENTRY_SOURCE = "mine_entry_source";//从我的页面的哪个入口进入
        String MINE_MESSAGE_SOURCE = "mine_message_source";//从我的页面消息的哪个入口进入,(服务通知、订单通知（跳转订单详情）、行情预警（跳转到通知中心行情预警tab）)
    }

    public interface StockDiagnosisAttrKey {
        //正股诊断
        String ENTER_ZHENGU_SOURCE = "enter_zhengu_source";//入口名称
        String ENTER_ZHENGU_RESULT_SOURCE = "enter_zhengu_result_source";//进入正股诊断结果的入口名称
        /**
         * StockDiagnosisAttrValue declares POSITION_TOP and POSITION_BOTTOM, but nothing in this
         * class binds those values to this key.
         */
        String STOCKCARD_POSITION = "stockcard_position";//股票所处的位置
    }

    public interface HeadLineAttrKey {
        //头条&我的
        String TEACHER_NAME = "teacher_name";//老师姓名
        String TEACHER_ID = "teacher_id";//老师Id
        String ARTICLE_ID = "article_id";//文章Id
        String ARTICLE_TITLE = "article_title";//文章标题
        String VIDEO_TITLE = "video_title";//直播、回放标题
        String VIDEO_ID = "video_id";//直播、回放Id
        String TAB_NAME = "tab_name";//Tab栏位置文字
        String PUBLISHER_NAME = "publisher_name";//画像名称
        String PUBLISHER_ID = "publisher_id";//画像Id
        String LIVEROOM_NAME = "liveroom_name";//直播间名称
        String ARTICLE_CLASS = "article_class";//文章分类
        String VIEW_ARTICLE_SOURCE = "view_article_source";//文章来源
        /**
         * The constant name and its literal differ. The key emitted is watch_vedio_source, the
         * same literal as SensorsEventAttribute.HomeAttrKey.WATCH_VEDIO_SOURCE.
         * VIEW_ARTICLE_SOURCE above is not equal to that interface's VIEW_ARTCILE_SOURCE, so those
         * two are separate properties.
         */
        String VIDEO_SOURCE = "watch_vedio_source";//视频来源
        String ARTICLE_LINK = "article_link";//圈子文章title byID
        String VIDEO_LINK = "video_link";//圈子视频
        String CLICK_PUBLISHER_SOURCE = "click_publisher_source";//点击画像来源

    }

    /**
     * SensorsEventAttribute also nests an interface named QuoteAttrKey in this package. Code that
     * uses both must name the outer class, because importing both by simple name does not compile.
     */
    public interface QuoteAttrKey {
        String REFRESH_WAY = "refresh_way";//刷新列表的方式
        String LIST_NAME = "list_name";//列表名称
        String LOCATION_RANKING = "location_ranking";//点击第几行
        String ENTRY_LIST_NAME = "entry_list_name";//从列表到概念板块的进入时的列表名称
        String STOCK_MARKET_TYPE = "stock_market_type";//类型参数：沪股通、港股通
        String PLATE_TYPE = "plate_type";
        String TAB_NAME = "tab_name";//对应的滑动Tab的标题
        /**
         * This field and the other lower-case fields below are still constants whose names equal
         * their literals. SensorsEventAttribute.QuoteAttrKey repeats
         * enter_stock_market_page_source, tab_type and longpress_picture_type under upper-case
         * names.
         */
        String enter_stock_market_page_source = "enter_stock_market_page_source";//根据许多不同的个股列表名
        String tab_type = "tab_type";//对应的滑动Tab的标题
        String enter_index_market_page_source = "enter_index_market_page_source";//市场页面的名称
        String longpress_picture_type = "longpress_picture_type";//长按图片所在列表名称,
        String market_map = "market_map";//市场地图列表
    }

    /**
     * 市场分类属性值
     */
    public interface QuoteAttrValue {
        /**
         * 精选属性值
         */
        public static final String REGION = "region";//大地图地区领涨板块点击
        public static final String INDUSTRY = "industry";//大地图行业领涨板块点击
        public static final String CONCEPT = "concept";//大地图概念领涨板块点击
        public static final String BANKUAI = "bankuai";//大地图板块内涨跌点击
        /**
         * Literals are case-sensitive: this value starts with an upper-case K, and CHINA_STOCK,
         * HK_STOCK, US_STOCK and the *_K values below also contain capitals. An exact comparison
         * against an all-lower-case form does not match.
         */
        public static final String KXIAN_PICTURE = "Kxian_picture";//日k点击
        public static final String FENSHI_PICTURE = "fenshi_picture";//分时点击
        public static final String SPEED_UP_LIST = "speed_up_list";//快速上涨点击
        public static final String DROP_RANGE_LIST = "drop_range_list";//跌幅榜点击
        public static final String VOLUME_RATIO_LIST = "volume_ratio_list";//量比榜点击
        public static final String INCREASE_RANGE_LIST = "increase_range_list";//涨幅榜点击

        /**
         * 行情属性值
         */
        public static final String HUSHEN = "hushen";//沪深
        public static final String MEIGU = "meigu";//美股
        public static final String GANGGU = "ganggu";//港股
        public static final String VERTICAL_MARKET = "vertical_market";//竖屏
        public static final String TRANSVERSE_MARKET = "transverse_market";//横屏

        //沪深返回参数
        public static final String CHINA_STOCK = "China_stock";//深股
        public static final String HK_STOCK = "HK_stock";//港股
        public static final String US_STOCK = "US_stock";//美股

        //沪深中间的tab的
        public static final String TODAY_FENSHI = "today_fenshi";//当日分时
        public static final String FIVE_DAY_FENSHI = "five_day_fenshi";//5日分时
        /**
         * This shares its simple name with SensorsEventAttribute.QuoteAttrValue.DAY_K, but that
         * literal is written with Unicode escapes, so the two values are not equal. Qualify the
         * outer class whenever both interfaces are in reach.
         */
        public static final String DAY_K = "day_K";//日K
        public static final String WEEK_K = "week_K";//周
        public static final String MONTH_K = "month_K";//月
        public static final String FIVE_MINUTE_K = "five_minute_K";//5分钟
        public static final String FIFTEEN_MINUTE_K = "fifteen_minute_K";//15分钟
        public static final String THIRTY_MINUTE_K = "thirty_minute_K";//30分钟
        public static final String SIXTY_MINUTE_K = "sixty_minute_K";//60分钟

        //沪深下面tab的
        public static final String VOLUME_LIST = "volume_list";//量比
        public static final String GUZHI = "guzhi";//估值
        public static final String TURNOVER_RATE_LIST = "turnover_rate_list";//换手率
        public static final String AMPLITUDE_LIST = "amplitude_list";//振幅
    }

    /**
     * Some literals repeat in other value sets. ARTICLE equals
     * HeadLineAttrValue.ARTICLE_TYPE_ARTICLE, OTHER equals UserAttrValue.USER_BIZ_OTHER, and
     * SEARCH, SELECT and ZHENGU equal constants in SensorsEventAttribute.QuoteAttrValue. HEADLINES
     * is headlines while HeadLineAttrValue.SOURCE_HEADLINE is headline, so those two do not
     * compare equal.
     */
    public interface CommonAttrValue {
        String CLICK_BUTTON = "click_button";//点击按钮
        String XUANGU = "xuangu";//选股
        String LIANGHUA = "lianghua";//量化
        String TAOJIN = "taojin";//腾金圈
        String DUOKONG = "duokong";//多空宣言
        String RISKSTOCK = "riskstock";//风险股
        String HEADLINES = "headlines";//头条
        String STOCK_CARD = "stockcard";//股票卡片
        String MINE = "mine";//我的
        String DROP_DOWN_REFRESH = "drop_down_refresh";//下拉刷新
        String MARKET_TYPE_LIST = "market_type_list";//列表的切换按钮
        String MARKET_TOP_LIST = "market_top_list";//板块内的涨跌榜列表

        String SELECT_MAIN = "select_main";
        String SEARCH = "search";
        String SELECT = "select";
        String ARTICLE = "article";
        String UNUSUAL_ACTION = "unusual_action";//异动点击
        String ZHENGU = "zhengu";//正股诊断

        String MAIN = "main";//主页

        String OTHER = "other";
        String STOCK_DETAIL = "stockdetail";//个股详情页

    }

    //正股诊断
    public interface StockDiagnosisAttrValue {
        String POSITION_TOP = "top";
        String POSITION_BOTTOM = "bottom";
    }

    //头条
    public interface HeadLineAttrValue {
        //页面来源:
        String SOURCE_HEADLINE = "headline";//头条
        String SOURCE_RECOMMEND = "recommend";//推荐
        String SOURCE_ARTICLE_DETAIL = "articledetail";//文章详情
        String SOURCE_VIDEO_DETAIL = "videodetail";//视频详情

        String SOURCE_HEADLINE_US = "us";//美股
        String SOURCE_HEADLINE_HK = "hk";//港股

        String ARTICLE_TYPE_NEWS = "news";//文章类型:新闻
        String ARTICLE_TYPE_ARTICLE = "article";//文章类型:文章
    }

    /**
     * OTHER in CommonAttrValue has the same literal as USER_BIZ_OTHER, so a bare value of other
     * does not show which interface supplied it.
     */
    public interface UserAttrValue {
        String USER_BIZ_GMG = "gmg";//勾Money
        String USER_BIZ_EDU = "edu";//教育
        String USER_BIZ_QIHUO = "qihuo";//期货
        String USER_BIZ_OTHER = "other";//其他
        String USER_BIZ_ALL = "all";//全部
    }
}
