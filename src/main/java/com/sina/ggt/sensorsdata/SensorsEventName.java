/*
 * Collects the string values used as tracking event names, with one nested interface for each app
 * area: home, courses, quotes, watchlist, login, personal center, push messages and live streams.
 * Each field is implicitly public static final, so a caller reads one as
 * SensorsEventName.HomeEventName.TAB_BAR_CLICK without creating an instance. The class keeps no
 * state and has no methods; it only supplies names, and the trailing Chinese notes say which user
 * action each name stands for.
 */
package com.sina.ggt.sensorsdata;

/**
 * Serves only as a namespace for the nested interfaces; nothing here is instantiated or mutable.
 */
public class SensorsEventName {


    //事件列表
    public interface HomeEventName {

        /**
         * Home events. These are compile-time constant Strings, so Java copies each value into
         * every class that reads it, and a changed value takes effect there only after that class
         * is recompiled.
         */
        String TAB_BAR_CLICK = "tab_bar_click"; //底部tab栏，
        String CLICK_ICON = "click_icon";//点击banner下面的icon
        String CLICK_BANNER = "click_banner"; //点击轮播图
        String CLICK_PUBLISHER = "click_publisher"; //点击直播广告
        String ENTER_LIVEROOM = "enter_liveroom"; //进入首页直播间
        String ENTER_HOME_SEARCH = "enter_home_search"; //进入首页搜索
        String ENTERP_GD_BAG = "enter_gd_bag"; //点击钻石福袋
        String VIEW_ARTICLE = "view_article";//进入文章详情页
        /**
         * These two have no notes; their values follow the same verb_object pattern as the rest of
         * the group.
         */
        String VIEW_VIDEO = "view_video";
        String CLICK_ARTICLE_TAB = "click_article_tab";
    }

    //课程
    public interface CourseEventName {
        /**
         * Course events. Entering a VIP lesson and the source of that lesson are two distinct
         * names, enter_vip_lesson and enter_vip_lesson_source, so each is recorded on its own.
         */
        String ENTER_LIVE_COURSE = "enter_live_course";//进入直播课程
        String ENTER_VIP_LESSON = "enter_vip_lesson";//进入VIP课程
        String ENTER_VIP_LESSON_SOURCE = "enter_vip_lesson_source";//VIP直播课程来源
        /**
         * This value is upper case like its constant name, while the others are lower case;
         * String.equals is case sensitive, so play_yy would be a different name.
         */
        String PLAY_YY = "PLAY_YY";//进入YY课程房间
        String ENTER_VIDEO_COURSE = "enter_video_course";//点击录播视频课程
        String PLAY_VIDEO_COURSE = "play_video_course";//点击播放录播视频课程
        String ENTER_FREE_LESSON = "enter_free_lesson";//进入获取免费视频
        /**
         * The three free-lesson clicks share the click_free_lesson_ prefix and differ only in
         * their last part.
         */
        String CLICK_FREE_LESSON_XXFL = "click_free_lesson_xxfl";//点击学习方法
        String CLICK_FREE_LESSON_JXKC = "click_free_lesson_jxkc";//点击精选课程
        String CLICK_FREE_LESSON_BANNER = "click_free_lesson_banner";//点击用户评论区
        String ENTER_YY_BAG = "enter_yy_bag";//进入福袋
        String ENTER_PRO = "enter_pro";//进入PRO页面
        String CLICK_PRO_STOCK = "click_pro_stock";//pro 顶部自选股票点击
        /**
         * Same string as LiveEventName.CLICK_TW_LIVE_TEACHER even though the two notes describe
         * different taps, so events sent through either constant carry an identical name.
         */
        String CLICK_TW_LIVE_TEACHER = "click_tw_live_teacher"; //点击投顾直播列表老师头像
        String CLICK_PRO_ALL = "click_pro_all";//进入全部解盘页面
        String CLICK_PRO_TC_MORE = "click_pro_tc_more";//进入投顾直播看载入更多
    }

    //行情
    public interface QuoteEventName {
        /**
         * Quote events, the largest group. Many values end in a part naming the screen or tab
         * where the action happens, such as _stockdetail_page, _platetab, _HKtab or _UStab.
         */
        String LONGPRESS_OBTAIN_CURSOR_VERTICALPAGE = "longpress_obtain_cursor_verticalpage";//长按获取十字线（竖屏下）
        String CLICK_MORE_PANKOU_TAB = "click_more_pankou_tab";//点击更多盘口tab
        String VIEW_JINGLIURU_LIST_PLATETAB = "view_jingliuru_list_platetab";//查看个股详情（基金全部列表），
        String VIEW_MORE_PANKOU_DETAIL = "view_more_pankou_detail";//查看个股更多盘口详情（基金全部列表）
        String CLICK_COMPANY_EXECUTIVES = "click_company_executives";//点击公司高管（港股）
        String CLICK_BONUS_DISTRIBUTION = "click_bonus_distribution";//点击股息分配（港股）
        /**
         * Values keep mixed case such as HKstock exactly as written, so lower-casing them would
         * produce new event names.
         */
        String CLICK_HISTORICAL_DIVIDEND_HKSTOCK = "click_historical_dividend_HKstock";//历史股息数据（港股）
        String CLICK_SPLIT_MERGE_HKSTOCK = "click_split_merge_HKstock";//企业拆细/并股（港股）
        String CLICK_BUY_BACK_HKSTOCK = "click_buy_back_HKstock";//股份回购（港股）
        String CLICK_REGION_CLOUDCHART = "click_region_cloudchart";//点击地区云图
        String CLICK_INDUSTRY_CLOUDCHART = "click_industry_cloudchart";//点击行业云图
        String CLICK_CONCEP_CLOUDCHART = "click_concep_cloudchart";//点击概念云图
        /**
         * These four record which F10 statement tab was opened, one name per tab.
         */
        String CLICK_KEY_INDICATORS = "click_key_indicators";//点击主要指标（F10公告）
        String CLICK_SHAREHOLDERS_EQUITY = "click_shareholders_equity";//点击股东权益（F10公告）
        String CLICK_PROFIT_STATEMENT= "click_profit_statement";//点击利润表（F10公告）
        String CLICK_DEBT_STATEMENT = "click_debt_statement";//点击资产负债表（F10公告）

        String CLICK_FLOW_METER = "click_flow_meter";//点击卖价水表

        String VIEW_XSKX = "view_xskx";//查看新手开学页面
        String CLICK_TAB_MARKET_HOMEPAGE = "click_tab_market_homepage";//市场Tab点击
        String VIEW_MARKET_TYPE = "view_market_type";//弹出市场切换页面（更多盘口个股）
        String SLIDING_EXPONENTIAL_HUSHENTAB= "sliding_exponential_hushentab";//点击指数页面左右滑动（沪深）
        String VIEW_HKGEM_LIST_LIST = "view_HKgem_list_list";//查看个股详情（港股创业板（列表）），
        String VIEW_MOTHERBOARD_LIST_LIST = "view_motherboard_list_list";//查看个股详情（港股主板（列表）），
        String VIEW_SPECIFIC_PLATE_JINGLIURU = "view_specific_plate_jingliuru";//查看个股详情（具体板块jingliuru），
        String CLICK_SPECIFIC_REGION_PLATETAB = "click_specific_region_platetab";//搜索进入的具体地区板块
        String CLICK_SPECIFIC_INDUSTRY_PLATETAB = "click_specific_industry_platetab";//搜索进入的具体行业板块
        String CLICK_SPECIFIC_CONCEPT_PLATETAB = "click_specific_concept_platetab";//搜索进入的具体概念板块
        /**
         * Stock detail page actions from here on mostly end in _stockdetail_page, which ties them
         * to that screen.
         */
        String VIEW_NEWS_STOCKDETAIL_PAGE = "view_news_stockdetail_page";//查看新闻（所有个股详情页），
        String VIEW_NOTICE_GONGGAO_TAB = "view_notice_gonggao_tab";//查看公告（所有个股页
        String CLICK_JIAZIXUAN_STOCKDETAIL_PAGE = "click_jiazixuan_stockdetail_page";//加自选（个股详情页），
        String CLICK_ZHENGU_STOCKDETAIL_PAGE= "click_zhengu_stockdetail_page";//诊股（个股详情页
        String VIEW_DETAILS_STOCKDETAIL_PAGE = "view_details_stockdetail_page";//点击行情详情进入（个股详情页
        String CLICK_SEARCH_STOCKDETAIL_PAGE = "click_search_stockdetail_page";//点击搜索（个股详情页）
        String CLICK_REFRESH_STOCKDETAIL_PAGE = "click_refresh_stockdetail_page";//点击刷新（个股详情页）
        String CLICK_SHARE_STOCKDETAIL_PAGE = "click_share_stockdetail_page";//点击分享（个股详情页）
        String CLICK_SEARCH_MARKET_HOMEPAGE = "click_search_market_homepage";//点击搜索（行情首页），
        String SLIDING_JINGLIURU_PLATE = "sliding_jingliuru_plate";//板块列表滑动（行情首页）
        String VIEW_LARGESINGLE_STOCKDETAIL_PAGE = "view_largesingle_stockdetail_page";//点击大宗交易（个股详情页
        /**
         * Stay time on the stock detail page is split by orientation: vertical for portrait and
         * transversepage for landscape, as the notes state.
         */
        String STAYTIME_MARKETPAGE_VERTICAL = "staytime_marketpage_vertical";//停留时长/个股详情页（竖屏），
        String STAYTIME_MARKETPAGE_TRANSVERSEPAGE = "staytime_marketpage_transversepage";//停留时长/个股详情页（横屏），
        String VIEW_TRANSVERSEPAGE = "view_transversepage";//查看横屏页面
        String CLICK_XSKX_SEARCH_HISTORY = "click_xskx_search_history";//进入搜索页历史记录
        String CLICK_XSKX_HOT_SEARCH = "click_xskx_hot_search";//进入搜索页热搜
        /**
         * TOP10 names come per market tab; the Hong Kong specific-plate name starts with click_
         * while the US one starts with view_.
         */
        String VIEW_TOPPLATE_LIST_HKTAB = "view_topplate_list_HKtab";//查看TOP10板块列表
        String CLICK_SPECIFIC_TOPPLATE_HKTAB = "click_specific_topplate_HKtab";//查看TOP10板块列表的具体板块
        String VIEW_TOPPLATE_LIST_USTAB = "view_topplate_list_UStab";//查看TOP10板块列表
        String VIEW_SPECIFIC_TOPPLATE_USTAB = "view_specific_topplate_UStab";//查看TOP10板块列表的具体板块
        String VIEW_ETF_LIST_STOCKINDEX = "view_ETF_list_stockindex";//查看ETF基金列表
        String VIEW_SPECIFIC_ETF_STOCKINDEX = "view_specific_ETF_stockindex";//查看ETF基金列表的具体板块
        String CLICK_ETFPLATE_USTAB = "click_ETFplate_UStab";//查看ETF基金板块
        String VIEW_ZHONGGAISTOCK_USTAB = "view_zhonggaistock_UStab";//查看中概股tab
        String VIEW_KEJISTOCK_USTAB = "view_kejistock_UStab";//查看科技股tab
        /**
         * The two swipe names for the US sub-lists share the click_switch_ prefix with the TOP10
         * page switch below.
         */
        String CLICK_SWITCH_KEJISTOCK_LIST = "click_switch_kejistock_list";//切换查看美股科技股列表左右滑动
        String CLICK_SWITCH_ZHONGGAISTOCK_LIST = "click_switch_zhonggaistock_list";//切换查看美股中概股列表左右滑动
        String CLICK_SWITCH_TOPLIST = "click_switch_toplist";//Top10页面左右切换
        String VIEW_TOP_HKSTOCKS_LIST = "view_top_HKstocks_list";//查看港股TOP10个股
        String VIEW_TOP_USSTOCK_LIST = "view_top_USstock_list";//查看美股TOP10个股
        String VIEW_REGIONLIST_PLATETAB = "view_regionlist_platetab";//查看地域板块列表
        String VIEW_INDUSTRYLIST_PLATETAB = "view_Industrylist_platetab";//查看行业板块列表
        String VIEW_CONCEPTLIST_PLATETAB = "view_conceptlist_platetab";//查看概念板块列表
        String VIEW_TOPLIST_HUSHENTAB = "view_toplist_hushentab";//查看个股页面，
        String VIEW_HANGSENGINDEX_LIST_STOCKINDEX = "view_HangSengIndex_list_stockindex";//查看恒生指数成分股
        String CLICK_STOCK_PANKOU_TAB = "click_stock_pankou_tab";//进入盘口分析
        String CLICK_KXIAN_TAB = "click_Kxian_tab";//进入k线分析
        String REFRESH_MARKET_HOMEPAGE = "refresh_market_homepage";//刷新行情首页
        /**
         * Index pages and single-stock market pages have separate entry names, so the two page
         * kinds are counted apart.
         */
        String ENTER_INDEX_MARKET_PAGE = "enter_index_market_page";//进入大盘指数页
        String ENTER_STOCK_MARKET_PAGE = "enter_stock_market_page";//进入个股行情页

    }

    //自选
    public interface OptionalEventName {
        /**
         * Watchlist page events; all but the last end in _selectpage to mark that page, while
         * stock management has its own name.
         */
        String REFRESH_SELECTPAGE = "refresh_selectpage";//底部刷新tab
        String CLICK_NEWS_SELECTPAGE = "click_news_selectpage";//底部资讯tab
        String CLICK_SELECT_INDEX_SELECTPAGE = "click_select_index_selectpage";//查看自选表现（自选页），
        String ADD_TOPSTOCK_SELECTPAGE = "add_topstock_selectpage";//添加顶部个股（选择页），
        String CHANGE_TOPSTOCK_SELECTPAGE = "change_topstock_selectpage";//修改顶部个股（选择页），
        String CLICK_CLOSE_TOPSTOCK_SELECTPAGE = "click_close_topstock_selectpage";//收起顶部个股（选择页），
        String CLICK_OPEN_TOPSTOCK_SELECTPAGE = "click_open_topstock_selectpage";//打开顶部个股（选择页），
        String CLICK_RISKSTOCK_SELECTPAGE = "click_riskstock_selectpage";//查看风险股（选择页），
        String CLICK_SELECT_TAB_SELECTPAGE = "click_select_tab_selectpage";//底部自选tab
        String CLICK_NOTICE_SELECTPAGE = "click_notice_selectpage";//底部公告tab
        String CLICK_MONEY_SELECTPAGE = "click_money_selectpage";//底部资金tab
        String CLICK_ADD_SELECT_SELECTPAGE = "click_add_select_selectpage";//添加自选（选择页），
        String CLICK_STOCK_MANAGEMENT = "click_stock_management";//进入自选管理

    }


    //登录
    public interface LoginEventName {
        /**
         * Login events: one value for each login method, plus user_login for the login tap itself.
         */
        String CLICK_PHONE_LOGIN = "click_phone_login";//选择用户手机号登陆
        String CLICK_WX_LOGIN = "click_wx_login";//选择微信登陆
        String CLICK_OTHER_LOGIN = "click_other_login";//点击其他号码登录
        String CLICK_YIJIAN_LOGIN = "click_yijian_login";//点击一键登录
        String USER_LOGIN = "user_login";//用户点击登陆
    }

    //个人中心点击列表事件名称
    public interface PersonalEventName {
        /**
         * Personal center events, one value for each tapped item named in the notes; several have
         * no click_ prefix.
         */
        String SET_WX_ACCOUNT = "set_wx_account";//点击设置微信账号
        String ENTER_MINE_COUPON = "enter_mine_coupon";//点击查看优惠券
        String ENTER_MINE_ORDER = "enter_mine_order";//点击查看订单
        String ENTER_MINE_MESSAGE = "enter_mine_message";//点击消息通知
        String ENTER_MINE_INFO = "enter_mine_info";//点击个人信息
        String APPLY_FOR_RECEIPT = "apply_for_receipt";//点击申请发票
        String CLICK_HOTLINE = "click_hotline";//点击服务热线
        String ENTER_FEED_BACK= "enter_feed_back";//点击意见反馈
        String MINE_STATEMENT = "mine_statement";//点击免责声明
        String ABOUT_US = "about_us";//点击关于我们
        String EXIT_ACCOUNT = "exit_account";//点击退出账号
        String ENTER_MINE_SETTING= "enter_mine_setting";//点击设置
        String CLEAR_CACHE = "clear_cache";//点击清除缓存
        String ENTER_MINE_SERVICE = "enter_mine_service";//点击信息服务
        String NICK_NAME = "nick_name";//点击昵称
        String PROFILE_PHOTO = "profile_photo";//点击头像

    }

    //推送点击
    public interface PushEventName {
        /**
         * Receiving a push and tapping it are two names, so received and opened pushes are
         * recorded apart.
         */
        String RECEIVE_PUSH_MESSAGE = "receive_push_message";//接收到了推送消息
        String CLICK_PUSH_MASSAGE = "click_push_massage";//点击推送消息
    }

    /**
     * Live stream events for advisor live rooms and VIP live, including comments and paper-slip
     * actions.
     */
    public interface LiveEventName {
        String ENTER_TW_LIVE = "enter_tw_live";//进入投顾直播
        String COMMENT_TW_LIVE = "comment_tw_live";//在投顾直播评论
        String CLICK_TW_LIVE_SELECT = "click_tw_live_select";//点击投顾直播分类筛选
        String CLICK_TW_LIVE_PAPER ="click_tw_live_paper";//点击投顾直播试看力荐
        String CLICK_TW_LIVE_PAPER_DSC ="click_tw_live_paper_dsc";//点击投顾直播倒计时试看
        String CLICK_TW_LIVE_NOTICE = "click_tw_live_notice";//点击投顾直播通知倒计时
        /**
         * Repeats the value of CourseEventName.CLICK_TW_LIVE_TEACHER; changing one of these
         * strings does not change the other.
         */
        String CLICK_TW_LIVE_TEACHER= "click_tw_live_teacher";//点击投顾直播进入投顾室
        String SENT_PAPER= "sent_paper";//发起直播时，点击派发纸条
        String ENTER_VIP_LIVE= "enter_vip_live";//进入VIP直播
        String COMMENT_VIP_LIVE= "comment_vip_live";//VIP直播评论消息
    }
}
