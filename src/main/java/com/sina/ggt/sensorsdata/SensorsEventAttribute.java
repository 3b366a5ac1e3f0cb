/*
 * Holds event property keys and their values for courses, push messages, the home page, markets,
 * the watchlist and login as string constants in nested interfaces, with no state or methods. Key
 * and value interfaces are separate, and nothing in the code links them. QuoteAttrKey and
 * QuoteAttrValue share simple names with nested interfaces in SensorsElementAttr and repeat many
 * of its literals, so code that uses both classes must name the outer class. Where a same-named
 * constant holds a different literal in each, the two are not interchangeable. All fields are
 * compile-time constants that are inlined into callers.
 */
package com.sina.ggt.sensorsdata;

public class SensorsEventAttribute {


    /**
     * MINE, HOME, STOCK, LESSON and VIP_LESSON have the same literals as constants in
     * HomeAttrValue or LoginAttrValue, so a value alone does not show which interface produced it.
     */
    public interface CourseAttrValue {
        /**
         * 按钮属性
         */
        public static final String TEACHER = "teacher";
        public static final String STOCK = "stock";
        public static final String LESSON = "lesson";
        public static final String VIP_LESSON = "vip_lesson";
        public static final String MY = "my";
        public static final String TIME = "time";
        public static final String PUSH = "push";
        public static final String SERIES = "series";
        public static final String NAME = "name";
        public static final String HOME = "home";
        public static final String USER = "user";
        public static final String MINE = "mine";
        public static final String TITLE = "title";
        public static final String LIVE = "live";
        public static final String RECORD = "record";
    }

    /**
     * This interface declares no constants, and neither do PersonalAttrValue and PushAttrValue, so
     * they give callers no fields to reference.
     */
    public interface PersonalAttrKey {

    }

    public interface PersonalAttrValue {


    }

    /**
     * All four literals begin with push_massage_, spelled as in the constant names, so any lookup
     * by key must use these exact strings.
     */
    public interface PushAttrKey {

        //推送信息的消息ID
        String PUSH_MASSAGE_ID = "push_massage_id";

        //推送信息的消息类型，例如订单支付、直播间回复等
        String PUSH_MASSAGE_TYPE = "push_massage_type";

        //消息推送发送的时间，在app端显示的时间
        String PUSH_MASSAGE_TIME = "push_massage_time";

        //消息标题
        String PUSH_MASSAGE_TITLE = "push_massage_title";

    }

    public interface PushAttrValue {

    }

    /**
     * STOCK_NAME here has the same literal as SensorsElementAttr.CommonAttrKey.STOCK_NAME, so both
     * write one property. The other keys in this interface appear nowhere else in the package.
     */
    public interface CourseAttrKey {
        /**
         * 课程浏览统计属性
         */
        String ENTER_VIP_LESSON_TIME = "enter_vip_lesson_time";

        /**
         * 课程页面点击事件
         */
        String ENTER_FREE_LESSON_TIME = "enter_free_lesson_time";
        String ENTER_FREE_LESSON_SOURCE = "enter_free_lesson_source";

        String XXFL_COURSE_TITLE = "xxfl_course_title";
        String JXKC_COURSE_TITLE = "jxkc_course_title";

        String YY_TITLE = "yy_title";
        String YY_BAG_NAME = "yy_bag_name";
        String YY_BAG_TIME = "yy_bag_time";

        /**
         * 直播间点击打开与统计
         */
        String LIVE_TITLE = "live_title";
        String LIVE_COURSE_TITLE = "live_course_title";
        String LIVE_STATUS = "live_status";
        String LIVE_TIME = "live_time"; //进入直播间时间
        String LIVE_COURSE_TIME = "live_course_time";//观众进入时间
        String LIVE_COURSE_STATUS = "live_course_status";
        String LIVE_COURSE_SOURCE = "live_course_source";

        /**
         * 进阶课程
         */
        String ENTER_PRO_SOURCE = "enter_pro_source";
        String PRO_NAME = "pro_name";
        String PRO_TIME = "pro_time";

        /**
         * 信息流进 评论
         */
        String COMMENT_TW_ROLE = "comment_tw_role";
        String COMMENT_TW_STOCK = "comment_tw_stock";
        String STOCK_NAME = "stock_name";

        /**
         * 直播间 评论
         */
        String COMMENT_ROLE = "comment_role";
        String COMMENT_LIVE_COURSE_ROLE = "comment_live_course_role";


        String COURSE_TITLE = "course_title";
        String ENTER_VIDEO_COURSE_TIME = "enter_video_course_time";
        String COURSE_SERIES = "course_series";   //string 课程系列名称 ,
        String TW_LIVE_TIME = "tw_live_time";
        String TW_LIVE_TITLE = "tw_live_title";
    }

    /**
     * Many of these literals equal ones in SensorsElementAttr.HeadLineAttrKey: teacher_id,
     * teacher_name, article_id, article_title, video_title, video_id, publisher_name,
     * publisher_id, liveroom_name, article_link, video_link, click_publisher_source and
     * watch_vedio_source. VIEW_ARTCILE_SOURCE is view_artcile_source, while that interface uses
     * view_article_source, so those are two different properties.
     */
    public interface HomeAttrKey {
        String ENTER_LIVEROOM_SOURCE = "enter_liveroom_source";//str 进入直播间的来源
        String VIEW_ARTCILE_SOURCE = "view_artcile_source";//str 浏览文章的来源
        String WATCH_VEDIO_SOURCE = "watch_vedio_source";//str 观看视频的来源
        String TEACHER_ID = "teacher_id";//  str  老师id,
        String TEACHER_NAME = "teacher_name";//  str  老师姓名,
        String ARTICLE_ID = "article_id";//  str  文章id,
        String VIDEO_TITLE = "video_title";//  str  直播、回放标题,
        String VIDEO_ID = "video_id";//  str  直播、回放id,
        /**
         * This is a separate key from the tab_name literal used by every TAB_NAME constant in this
         * package.
         */
        String ARTICLE_TAB_NAME = "article_tab_name";//  str  新闻Tab名称,
        String ARTICLE_TITLE = "article_title";//  str  文章标题
        String PUBLISHER_NAME = "publisher_name";//	//String	画像名称
        String PUBLISHER_ID = "publisher_id";//	//String	画像id
        String LIVEROOM_NAME = "liveroom_name";//	//String	直播间名称
        String ARTICLE_TYPE = "article_type";//	//String  值  文章类型:新闻，文章
        String ENTER_GD_BAG_SOURCE = "enter_gd_bag_source";// str 进入课程详情的来源
        String ENTER_HOME_SEARCH_SOURCE = "enter_home_search_source";// str 进入首页搜索的来源,

        String TAB_BAR_TYPE = "tab_bar_type";// 切换次页面的类型
        String ICON_NAME = "icon_name";//次页面icon名称
        String COLUMN_NAME = "column_name";//模块标题名称
        String COLUMN_ID = "column_id";//模块标题ID
        String CLICK_PUBLISHER_SOURCE = "click_publisher_source";// 点击画像的来源


        String BANNER_TITLE = "banner_title";
        String ARTICLE_LINK = "article_link";
        String BANNER_LINK = "banner_link";
        String BANNER_POSITION = "banner_position";
        String VIDEO_LINK = "video_link";
        String GD_BAG_NAME = "gd_bag_name";
        String GD_BAG_ID = "gd_bag_id";

    }

    /**
     * VIDEODETAIL equals SensorsElementAttr.HeadLineAttrValue.SOURCE_VIDEO_DETAIL, and
     * ARTICLEDETAIL equals SOURCE_ARTICLE_DETAIL. VEDIO_DETAIL is a separate literal that matches
     * neither, and VEDIO is separate from both.
     */
    public interface HomeAttrValue {

        String FORMULA_ICON = "formula_icon";//公式icon
        String LESSON_ICON = "lesson_icon";//课堂icon
        String VEDIO = "vedio";//视频
        String LESSON_INTRO = "lesson_intro";//"str 课单介绍；消息篮子勾选理财经；消息篮子勾选课单；点击头条公告",
        String HOME_ZX = "home_zx";//str  首页自选
        String GD_BAG = "gd_bag";//str  勾多包
        String ICON = "icon";//str  次页面icon
        String HOME = "home";//首页子页面
        String STOCK = "stock";//行情下子页面
        String FIND = "find";//发现子页面
        String MARKET = "market";//首页行情
        String MINE = "mine";//首页我的

        /**
         * 市场列表切换
         */
        String ZIXUAN = "zixuan";

        /**
         * 消息 tab
         */
        String YJS = "yjs";//预警说

        String ZYJC = "zyjc";
        String ZG = "zg";//招股
        String XSKX = "xskx";
        String YTKP = "ytkp";
        String HYC = "hyc";

        String SELECT = "select";
        String LIVEROOM = "liveroom";//str  直播间
        String VIDEODETAIL = "videodetail";//str  视频的明细
        String PUBLISHER_HOME = "publisher_home";//画像",
        String NEWS = "news";
        String LESSON = "lesson";//h5课程
        String VIP_LESSON = "vip_lesson";//vip课程
        String SEARCH = "search";//头条搜索
        String ARTICLEDETAIL = "articledetail";//行情/文章明细
        String HOME_CARD = "home_card";//str  首页卡片
        String TWENTYFOUR = "twentyfour";
        String VEDIO_DETAIL = "vedio_detail";

        String OTHER = "other";
    }

    /**
     * 市场
     */
    public interface QuoteAttrValue {

        /**
         * These seven values are written as Unicode escapes, some mixed with digits, instead of
         * the ASCII tokens used in SensorsElementAttr.QuoteAttrValue. The compiler reads an escape
         * as the character it encodes, so DAY_K here never equals day_K there.
         */
        String DAY_K = "\u65e5K";
        String WEEK_K = "\u5468K";
        String MONTH_K = "\u6708K";
        String FIVE_MINUTES = "5\u5206";
        String ONE_MINUTES = "1\u5206";
        String FIVE_DAYS = "5\u65e5";
        String TIME_DIVISION = "\u5206\u65f6";
        String OTHER = "other";//其他
        String SELECT = "select";//自选
        String AREA = "area";
        String CLICK_BUTTON = "click_button";//点击按钮
        String DROP_DOWN_REFRESH = "drop_down_refresh";//下拉刷新
        /**
         * The explicit public static final from here on changes nothing for interface fields.
         * REGION through AMPLITUDE_LIST, and the market literals below, match
         * SensorsElementAttr.QuoteAttrValue value for value.
         */
        public static final String REGION = "region";//大地图地区领涨板块点击
        public static final String INDUSTRY = "industry";//大地图行业领涨板块点击
        public static final String CONCEPT = "concept";//大地图概念领涨板块点击
        public static final String BANKUAI = "bankuai";//大地图板块内涨跌点击
        public static final String GUZHI = "guzhi";//大地图概念估值热点点击
        public static final String KXIAN_PICTURE = "Kxian_picture";//日k点击
        public static final String FENSHI_PICTURE = "fenshi_picture";//分时点击
        public static final String SPEED_UP_LIST = "speed_up_list";//快速上涨点击
        public static final String DROP_RANGE_LIST = "drop_range_list";//跌幅榜点击
        public static final String VOLUME_RATIO_LIST = "volume_ratio_list";//量比榜点击
        public static final String INCREASE_RANGE_LIST = "increase_range_list";//涨幅榜点击
        public static final String VOLUME_LIST = "volume_list";//量比
        public static final String TURNOVER_RATE_LIST = "turnover_rate_list";//换手率
        public static final String AMPLITUDE_LIST = "amplitude_list";//振幅
        public static final String MORE_LIST_STOCK = "more_list_stock";
        public static final String UNUSUAL_ACTION = "unusual_action";//异动点击
        /**
         * PE_RATIO_LIST and PE_RATIO_LISTT hold different literals, so they are recorded as two
         * separate values.
         */
        public static final String PE_RATIO_LIST = "PE_ratio_list";
        public static final String PE_RATIO_LISTT = "PE_ratio_listt";
        public static final String MARKET_HOMEPAGE_LIST_STOCK = "market_homepage_list_stock";//发现页面个股列表


        /**
         * 行情属性值
         */
        public static final String HUSHEN = "hushen";//沪深
        public static final String MEIGU = "meigu";//美股
        public static final String GANGGU = "ganggu";//港股
        public static final String MARKET_HOMEPAGE = "market_homepage";//发现行情页面


        //沪深返回参数
        public static final String CHINA_STOCK = "China_stock";//深股
        public static final String HK_STOCK = "HK_stock";//港股
        public static final String US_STOCK = "US_stock";//美股
        public static final String LIVEROOM = "liveroom";//直播间
        public static final String ZHENGU = "zhengu";//正股诊断
        public static final String ARTICLE = "article";//文章
        public static final String SEARCH = "search";//点击搜索


    }

    /**
     * Every literal here except XSKX_WD also appears in SensorsElementAttr.QuoteAttrKey, some of
     * them under lower-case constant names there. Either class's constant writes the same
     * property.
     */
    public interface QuoteAttrKey {
        String ENTER_STOCK_MARKET_PAGE_SOURCE = "enter_stock_market_page_source";//进入个股行情页的来源
        String ENTRY_LIST_NAME = "entry_list_name";//进入时的列表名称
        String LIST_NAME = "list_name";//列表名称
        String LOCATION_RANKING = "location_ranking";//点击第几行
        String LONGPRESS_PICTURE_TYPE = "longpress_picture_type";//长按图片所在列表名称
        String PLATE_TYPE = "plate_type";
        String REFRESH_WAY = "refresh_way";//刷新列表的方式
        String STOCK_MARKET_TYPE = "stock_market_type";
        String TAB_NAME = "tab_name";
        String TAB_TYPE = "tab_type";
        String XSKX_WD = "xskx_wd";
    }


    /**
     * 自选
     */
    public interface OptionalAttrKey {
        /**
         * Each of these three literals is also a key elsewhere: refresh_way and tab_name in
         * QuoteAttrKey, and stock_name in CourseAttrKey.
         */
        String REFRESH_WAY = "refresh_way";//刷新列表的方式
        String STOCK_NAME = "stock_name";//点击的股票名称
        String TAB_NAME = "tab_name";

    }

    public interface OptionalAttrValue {
        /**
         * This value and CLICK_BUTTON below equal QuoteAttrValue.DROP_DOWN_REFRESH and
         * QuoteAttrValue.CLICK_BUTTON.
         */
        String DROP_DOWN_REFRESH = "drop_down_refresh";//下拉刷新
        String CLICK_BUTTON = "click_button";//点击按钮

    }

    /**
     * 登录
     */
    public interface LoginAttrKey {
        String USER_LOGIN_SOURCE = "user_login_source";//str 用户登录的来源
    }

    /**
     * Most of these values are shared. MINE, LESSON, LIVEROOM, FORMULA_ICON and LESSON_ICON match
     * HomeAttrValue, and SELECT and OTHER match QuoteAttrValue. Only MESSAGE and MINE_SERVICE
     * appear nowhere else in this class.
     */
    public interface LoginAttrValue {
        String MINE = "mine";//我的
        String LESSON = "lesson";//课堂
        String LIVEROOM = "liveroom";//直播间
        String FORMULA_ICON = "formula_icon";//公式icon
        String LESSON_ICON = "lesson_icon";//课堂icon
        String MESSAGE = "message";//消息
        String MINE_SERVICE = "mine_service";//我的服务
        String OTHER = "other";//其他
        String SELECT = "select";//自选

    }


}
