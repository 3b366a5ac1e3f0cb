/*
 * Names the tracked interface elements as string constants grouped by screen area in nested
 * interfaces, with no state or behaviour. As in the other classes of this package, each field is
 * an implicitly public static final compile-time constant, so callers hold inlined copies of these
 * literals.
 */
package com.sina.ggt.sensorsdata;

public class SensorsElementContent {
    //我的
    public interface MeElementContent {
        //个人信息
        String PROFILE_PHOTO = "profile_photo";
        String NICK_NAME = "nick_name";
        String MINE_INFO = "mine_info";
        //我的服务
        String MINE_ENTRY = "mine_entry";
        //消息
        String MINE_MESSAGE = "mine_message";
        //设置
        String MINE_SETTING = "mine_setting";
        //帮助与反馈
        String FEED_BACK = "feed_back";

        /**
         * The grouping comments have no effect on the values. Each constant is an independent
         * literal and can be moved between groups without changing what is emitted.
         */
        String MINE_QUERY = "mine_query";
        String MINE_STATEMENT = "mine_statement";
        String MINE_INVITATION = "mine_invitation";
        String FONT_SETTING = "font_setting";
        String CLEAR_CACHE = "clear_cache";
        String ABOUT_US = "about_us";
        String EXIT_ACCOUNT = "exit_account";

        //腾金小程序助手
        String TC_XCX_ASSISTANT = "tc_xcx_assistant";
        //设置微信号
        String SET_WX_ACCOUNT = "set_wx_account";


    }

    /**
     * ENTER_ZHENGU_SOURCE has the same literal as
     * SensorsElementAttr.StockDiagnosisAttrKey.ENTER_ZHENGU_SOURCE. The one string is an element
     * name here and a property key there.
     */
    public interface StockDiagnosisElementContent {
        //主页入口
        String ENTER_ZHENGU = "enter_zhengu";//进入正股诊断
        String CLICK_ZHENGU_CLOSE = "click_zhengu_close";//点击正股诊断关闭
        String CLICK_ZHENGU_INPUT = "click_zhengu_input";//点击正股诊断搜索框
        String CLICK_ZHENGU_STOCKCARD = "click_zhengu_stockcard";//点击正股诊断股票卡片
        String CLICK_ZHENGU_BUTTON = "click_zhengu_button";

        String ENTER_ZHENGU_RESULT = "enter_zhengu_result";//进入正股诊断结果页面
        String ZHENGU_ENTER_STOCKDETAIL = "zhengu_enter_stockdetail";//正股诊断结果页点击进入个股详情页
        String TC_XCX_ZHENGU = "tc_xcx_zhengu";//勾圈小程序-正股诊断按钮
        String ENTER_ZHENGU_SOURCE = "enter_zhengu_source";//进入正股诊断的入口按钮

    }

    /**
     * For each feature, the ENTER_ constant and its CLICK_..._BUTTON constant are separate
     * literals. Neither is derived from the other, so changing one leaves its partner as it was.
     */
    public interface StockStrategyElementContent {
        String ENTER_DUOKONG = "enter_duokong";//点击进入多空宣言
        String CLICK_DUOKONG_BUTTON = "click_duokong_button";//多空宣言点击按钮

        String ENTER_LIANGHUA = "enter_lianghua";//点击进入量化金股
        String CLICK_LIANGHUA_BUTTON = "click_lianghua_button";//量化金股点击按钮

        String ENTER_TAOJIN = "enter_taojin";//点击进入腾金圈
        String CLICK_TAOJIN_BUTTON = "click_taojin_button";//胜多负少点击按钮

        String ENTER_GAINIAN = "enter_gainian";//进入概念板块
        String CLICK_GAINIAN_BUTTON = "click_gainian_button";//概念板块点击按钮

        String DAILY_POPULAR_DETAIL = "daily_popular_detail";//点击排行榜

        String CLICK_CONSIST_STOCK = "click_consist_stock";//腾金模拟交易列表中的个股
        String CLICK_INDUSTRY_STOCK = "click_industry_stock";//腾金模拟交易成份股
        String CLICK_FLITER = "click_fliter";//行业快捷筛选

    }


    /**
     * 行情
     */
    public interface QuoteElementContent {
    }

    public interface OpenMiniProgramElementContent {
        String GO_WECHAT_MINIPROGRAM = "go_wechat_miniprogram";//去微信打开小程序 tc_xcx_assistant 腾金小程序助手特有
    }
}
