/*
 * Hands out one Retrofit client per remote service interface, built on first use and then kept in
 * a static field for reuse. Each getter checks its field and, when it is null, asks
 * RetrofitFactory for a Retrofit instance tied to one ServerType, then lets Retrofit create the
 * interface proxy from it. init passes a ParameterGetter on to RetrofitFactory, and clear empties
 * every field so that the following getter calls build new clients. These static fields are the
 * only state, and every caller in the process shares them.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.domain.config.ServerType;

public class HttpApiFactory {
    /**
     * Cache slots, one per service interface. Each is null until its getter first runs, then holds
     * that single instance, and goes back to null when clear runs.
     */
    private static LiveApi liveApi;
    private static SinaTouZiApi sinaTouZiApi;
    private static SinaSuggestApi sinaSuggestApi;
    private static XltgStockApi xltgStockApi;
    private static YwaSinaProxyApi ywaSinaProxyApi;
    private static TradeApi tradeApi;
    private static PushApi pushApi;
    private static GGTApi ggtApi;
    private static GGTMessageApi ggtMessageApi;
    private static GGTUserApi ggtUserApi;
    private static XlggMessageApi sXlggMessageApi;
    private static SimKlineApi simKlineApi;
    private static UserSmsApi userSmsApi;
    private static ScriptLocalSaveApi scriptLocalSaveApi;
    private static VideoDeatilComment videoDeatilComment;
    private static NewLiveApi newLiveApi;
    private static QuestionApi questionApi;
    private static FinderPointApi finderPointApi;
    private static GodEyeApi godEyeApi;
    private static BannerApi bannerApi;
    private static MiniProgramApi miniProgramApi;
    private static QuoteListApi quoteListApi;
    private static TradeInfoApi tradeInfoApi;
    private static GGTUserInfoApi ggtUserInfoApi;
    private static NewStockApi newStockApi;
    private static GGTUserTradeInfoApi ggtUserTradeInfoApi;

    /**
     * Resets every field, so the next getter call rebuilds from RetrofitFactory.
     */
    public static void clear() {
        // Nulling instead of rebuilding keeps clear cheap. A client is only recreated when its
        // getter is next called, so a service that is never asked for again is never rebuilt.
        liveApi = null;
        sinaTouZiApi = null;
        sinaSuggestApi = null;
        xltgStockApi = null;
        ywaSinaProxyApi = null;
        tradeApi = null;
        ggtApi = null;
        ggtMessageApi = null;
        ggtUserApi = null;
        sXlggMessageApi = null;
        simKlineApi = null;
        finderPointApi = null;
        godEyeApi = null;
        bannerApi = null;
        miniProgramApi = null;
        pushApi = null;
        userSmsApi = null;
        scriptLocalSaveApi = null;
        videoDeatilComment = null;
        newLiveApi = null;
        questionApi = null;
        quoteListApi = null;
        tradeInfoApi = null;
        ggtUserInfoApi = null;
        newStockApi = null;
        ggtUserTradeInfoApi = null;
    }

    /**
     * Hands the getter to RetrofitFactory's static setter and does nothing else. Clients that are
     * already cached are not rebuilt by this call; the getters only go through RetrofitFactory
     * again for fields that clear has emptied or that were never filled.
     */
    public static void init(ParameterGetter parameterGetter) {
        RetrofitFactory.setParameterGetter(parameterGetter);
    }

    /**
     * Example of the pattern every getter below follows: the first call finds bannerApi null,
     * builds a Retrofit instance for ServerType.BANNER, creates the BannerApi proxy, stores it and
     * returns it. A second call finds the field set and returns that same object until clear runs.
     */
    public static BannerApi getBannerApi() {
        if (bannerApi == null) {
            bannerApi = RetrofitFactory.createRetrofit(ServerType.BANNER).create(BannerApi.class);
        }
        return bannerApi;
    }

    public static FinderPointApi getFinderPointApi() {
        if (finderPointApi == null) {
            finderPointApi = RetrofitFactory.createRetrofit(ServerType.FINDER).create(FinderPointApi.class);
        }
        return finderPointApi;
    }

    public static GGTUserApi getGGTUserApi() {
        if (ggtUserApi == null) {
            ggtUserApi = RetrofitFactory.createRetrofit(ServerType.GGT_USER).create(GGTUserApi.class);
        }
        return ggtUserApi;
    }

    public static GGTUserInfoApi getGGTUserInfoApi() {
        if (ggtUserInfoApi == null) {
            ggtUserInfoApi = RetrofitFactory.createRetrofit(ServerType.GGT_USER_INFO).create(GGTUserInfoApi.class);
        }
        return ggtUserInfoApi;
    }

    /**
     * GGTUserTradeInfoApi is paired with ServerType.GGT_USER_OPEN_ACCOUNT, whose name does not
     * follow the interface name, so check this line when tracing which server type the client
     * uses.
     */
    public static GGTUserTradeInfoApi getGGTUserTradeInfoApi() {
        if (ggtUserTradeInfoApi == null) {
            ggtUserTradeInfoApi = RetrofitFactory.createRetrofit(ServerType.GGT_USER_OPEN_ACCOUNT).create(GGTUserTradeInfoApi.class);
        }
        return ggtUserTradeInfoApi;
    }

    public static GGTApi getGgtApi() {
        if (ggtApi == null) {
            ggtApi = RetrofitFactory.createRetrofit(ServerType.GGT).create(GGTApi.class);
        }
        return ggtApi;
    }

    public static GGTMessageApi getGgtMessageApi() {
        if (ggtMessageApi == null) {
            ggtMessageApi = RetrofitFactory.createRetrofit(ServerType.GGT_MESSAGE).create(GGTMessageApi.class);
        }
        return ggtMessageApi;
    }

    public static GodEyeApi getGodEyeApi() {
        if (godEyeApi == null) {
            godEyeApi = RetrofitFactory.createRetrofit(ServerType.GODEYE).create(GodEyeApi.class);
        }
        return godEyeApi;
    }

    public static LiveApi getLiveApi() {
        if (liveApi == null) {
            liveApi = RetrofitFactory.createRetrofit(ServerType.LIVE).create(LiveApi.class);
        }
        return liveApi;
    }

    public static MiniProgramApi getMiniProgramApi() {
        if (miniProgramApi == null) {
            miniProgramApi = RetrofitFactory.createRetrofit(ServerType.MINI_PROGRAM).create(MiniProgramApi.class);
        }
        return miniProgramApi;
    }

    public static NewLiveApi getNewLiveApi() {
        if (newLiveApi == null) {
            // The constant ServerType.NewLive is written in mixed case, unlike the others used
            // here.
            newLiveApi = RetrofitFactory.createRetrofit(ServerType.NewLive).create(NewLiveApi.class);
        }
        return newLiveApi;
    }

    public static NewStockApi getNewStockApi() {
        if (newStockApi == null) {
            newStockApi = RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(NewStockApi.class);
        }
        return newStockApi;
    }

    /**
     * PushApi is built against ServerType.PUSH_DISPATCH, another pairing that cannot be read off
     * the interface name.
     */
    public static PushApi getPushApi() {
        if (pushApi == null) {
            pushApi = RetrofitFactory.createRetrofit(ServerType.PUSH_DISPATCH).create(PushApi.class);
        }
        return pushApi;
    }

    public static QuestionApi getQuestionApi() {
        if (questionApi == null) {
            questionApi = RetrofitFactory.createRetrofit(ServerType.QUESTION).create(QuestionApi.class);
        }
        return questionApi;
    }

    public static QuoteListApi getQuoteListApi() {
        if (quoteListApi == null) {
            quoteListApi = RetrofitFactory.createRetrofit(ServerType.QUOTE_LIST).create(QuoteListApi.class);
        }
        return quoteListApi;
    }

    /**
     * ScriptLocalSaveApi is built against ServerType.SCRIPT_DISCLAIMER.
     */
    public static ScriptLocalSaveApi getScriptLocalSaveApi() {
        if (scriptLocalSaveApi == null) {
            scriptLocalSaveApi = RetrofitFactory.createRetrofit(ServerType.SCRIPT_DISCLAIMER).create(ScriptLocalSaveApi.class);
        }
        return scriptLocalSaveApi;
    }

    public static SimKlineApi getSimKlineApi() {
        if (simKlineApi == null) {
            simKlineApi = RetrofitFactory.createRetrofit(ServerType.SIM_KLINE).create(SimKlineApi.class);
        }
        return simKlineApi;
    }

    /**
     * On a static method, final only stops a subclass from hiding it; the lazy build is the same
     * as in the getters without final.
     */
    public static final SinaSuggestApi getSinaSuggestApi() {
        if (sinaSuggestApi == null) {
            sinaSuggestApi = RetrofitFactory.createRetrofit(ServerType.SINA_SUGGEST).create(SinaSuggestApi.class);
        }
        return sinaSuggestApi;
    }

    public static SinaTouZiApi getSinaTouZiApi() {
        if (sinaTouZiApi == null) {
            sinaTouZiApi = RetrofitFactory.createRetrofit(ServerType.SINA_TOUZI).create(SinaTouZiApi.class);
        }
        return sinaTouZiApi;
    }

    public static final TradeApi getTradeApi() {
        if (tradeApi == null) {
            tradeApi = RetrofitFactory.createRetrofit(ServerType.TRADE).create(TradeApi.class);
        }
        return tradeApi;
    }

    /**
     * ServerType.TRDE_INFO is spelled as the constant is declared, so keep that spelling when
     * editing this line.
     */
    public static TradeInfoApi getTradeInfoApi() {
        if (tradeInfoApi == null) {
            tradeInfoApi = RetrofitFactory.createRetrofit(ServerType.TRDE_INFO).create(TradeInfoApi.class);
        }
        return tradeInfoApi;
    }

    public static UserSmsApi getUserSmsApi() {
        if (userSmsApi == null) {
            userSmsApi = RetrofitFactory.createRetrofit(ServerType.USER_SMS).create(UserSmsApi.class);
        }
        return userSmsApi;
    }

    /**
     * The getter name ends in Api, while the interface and its field are named VideoDeatilComment.
     */
    public static VideoDeatilComment getVideoDeatilCommentApi() {
        if (videoDeatilComment == null) {
            videoDeatilComment = RetrofitFactory.createRetrofit(ServerType.VIDEO_DETAIL_COMMENT).create(VideoDeatilComment.class);
        }
        return videoDeatilComment;
    }

    public static final XlggMessageApi getXlggMessageApi() {
        if (sXlggMessageApi == null) {
            sXlggMessageApi = RetrofitFactory.createRetrofit(ServerType.XLGG_MESSAGE).create(XlggMessageApi.class);
        }
        return sXlggMessageApi;
    }

    public static final XltgStockApi getXltgStockApi() {
        if (xltgStockApi == null) {
            xltgStockApi = RetrofitFactory.createRetrofit(ServerType.XLTG_STOCK).create(XltgStockApi.class);
        }
        return xltgStockApi;
    }

    public static YwaSinaProxyApi getYwaSinaProxyApi() {
        if (ywaSinaProxyApi == null) {
            ywaSinaProxyApi = RetrofitFactory.createRetrofit(ServerType.YWA_SINA_PROXY).create(YwaSinaProxyApi.class);
        }
        return ywaSinaProxyApi;
    }
}
