/*
 * Declares the Retrofit endpoints for quote lists, rankings, plate data, fund flows, news and
 * company financials across the A-share, Hong Kong and US markets. Each method maps to one server
 * path and returns an rx Observable, but the parsed payload comes in three shapes: wrapped in
 * Result, wrapped in SinaResult, or as a dedicated result type, so callers must unwrap per method.
 * GET parameters become query strings, while POST methods take either a request object converted
 * by the converter factory registered in RetrofitFactory or a ready RequestBody. The common
 * interceptor from RetrofitFactory signs every one of these requests before it is sent.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.BKCloudRequest;
import com.sina.ggt.httpprovider.data.BKCloudResult;
import com.sina.ggt.httpprovider.data.BKFinanceRequest;
import com.sina.ggt.httpprovider.data.BKFinanceResult;
import com.sina.ggt.httpprovider.data.BKPlateComponentRequest;
import com.sina.ggt.httpprovider.data.BKPlateComponentResult;
import com.sina.ggt.httpprovider.data.BKPlateRequest;
import com.sina.ggt.httpprovider.data.BKPlateResult;
import com.sina.ggt.httpprovider.data.DkStock;
import com.sina.ggt.httpprovider.data.FundDetailInfo;
import com.sina.ggt.httpprovider.data.GGRankGemResult;
import com.sina.ggt.httpprovider.data.GGRankMainResult;
import com.sina.ggt.httpprovider.data.GGRankResult;
import com.sina.ggt.httpprovider.data.GMHotPlateResult;
import com.sina.ggt.httpprovider.data.GMHotPlateSubResult;
import com.sina.ggt.httpprovider.data.GMHotStockResult;
import com.sina.ggt.httpprovider.data.GZStockResult;
import com.sina.ggt.httpprovider.data.HSHotRankQuote;
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest;
import com.sina.ggt.httpprovider.data.HSRankQuoteResult;
import com.sina.ggt.httpprovider.data.HotStock;
import com.sina.ggt.httpprovider.data.MGETFDetailResult;
import com.sina.ggt.httpprovider.data.MGETFResult;
import com.sina.ggt.httpprovider.data.MGRankPageResult;
import com.sina.ggt.httpprovider.data.MGRankResult;
import com.sina.ggt.httpprovider.data.OverviewCount;
import com.sina.ggt.httpprovider.data.OverviewDistribution;
import com.sina.ggt.httpprovider.data.ProfitStock;
import com.sina.ggt.httpprovider.data.QuantificatHistoryData;
import com.sina.ggt.httpprovider.data.Quantificate;
import com.sina.ggt.httpprovider.data.QuoteAlarm;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.httpprovider.data.ThemeStock;
import com.sina.ggt.httpprovider.data.TodayPosition;
import com.sina.ggt.httpprovider.data.UsIndexComponentResult;
import com.sina.ggt.httpprovider.data.quote.CapitalAnalysis;
import com.sina.ggt.httpprovider.data.quote.HkUsQuoteNews;
import com.sina.ggt.httpprovider.data.quote.HsDividendDistributionResult;
import com.sina.ggt.httpprovider.data.quote.HsFinancialBusinessYear;
import com.sina.ggt.httpprovider.data.quote.HsFinancialReportResult;
import com.sina.ggt.httpprovider.data.quote.HsFinancialResult;
import com.sina.ggt.httpprovider.data.quote.HsFundResult;
import com.sina.ggt.httpprovider.data.quote.HsIntroduceResult;
import com.sina.ggt.httpprovider.data.quote.HsShareHolderResult;
import com.sina.ggt.httpprovider.data.quote.ListResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * For the POST methods taking a raw RequestBody, the interceptor's signature depends on the body:
 * text with content type exactly application/json; charset=UTF-8 is signed by its text, a FormBody
 * by its sorted values, a MultipartBody by nothing but the timestamp, and any other type gets an
 * empty signature. Two methods share the GetDKStockList path and differ only in the query
 * parameters they send.
 */
public interface QuoteListApi {

    // 恒生排名列表（A股）
    @POST("api/1/stock/quote/stockRank")
    Observable<Result<HSRankQuoteResult>> getHSStockRank(@Body HSRankQuoteRequest request);

    // 恒生热门排名
    @GET("api/1/stock/hotRank")
    Observable<Result<List<HSHotRankQuote>>> getHSHotRank(@Query("sort") String rangeType, @Query("asc") int asc
            , @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //云板块行情请求
    @POST("api/1/stock/quote/cloudPlateRank")
    Observable<BKCloudResult> getCloudPlateQuoteList(@Body BKCloudRequest request);

    //板块行情请求
    @POST("api/1/stock/quote/plateRank")
    Observable<Result<BKPlateResult>> getPlateRank(@Body BKPlateRequest request);

    //查询板块成分/概念股 列表
    @POST("api/1/stock/quote/components")
    Observable<Result<BKPlateComponentResult>> getPlateRankComponents(@Body BKPlateComponentRequest request);

    //财务指标列表
    @POST("api/1/stock/quote/queryPlateFinanceRank")
    Observable<Result<BKFinanceResult>> getFinanceRank(@Body BKFinanceRequest request);

    /**
     * Five-day fund detail for one symbol: symbolId is sent as the symbol query parameter, and the
     * LinkedHashMap result keeps entries in insertion order, so iterating it follows the order in
     * which the converter added the keys.
     */
    @GET("api/1/stock/quotes/getLv2Day5Info")
    Observable<SinaResult<LinkedHashMap<String, FundDetailInfo>>> getFiveDaysFundInfo(@Query("symbol") String symbolId);

    /**
     * Same symbol parameter as getFiveDaysFundInfo, but the payload is a single FundDetailInfo
     * inside a SinaResult rather than a map.
     */
    @GET("api/1/stock/quotes/getLv2AdayInfo")
    Observable<SinaResult<FundDetailInfo>> getRecentFundInfo(@Query("symbol") String symbolId);

    /**
     * Returns the same FundDetailInfo type as getRecentFundInfo but wrapped in Result instead of
     * SinaResult, so the two responses are unwrapped through different wrapper classes.
     */
    @GET("api/1/stock/quotes/getLv2AdayMin")
    Observable<Result<FundDetailInfo>> getRecentFundGatherInfo(@Query("symbol") String symbolId);

    /**
     * 热门板块排名
     */
    @GET("api/1/stock/quotes/getHotBK")
    Observable<Result<GMHotPlateResult>> getGMHotPlate(@Query("type") int type);

    /**
     * 热门板块内部行情排名
     */
    @GET("api/1/stock/quotes/getBoardStocks")
    Observable<Result<GMHotPlateSubResult>> getGMHotPlateSub(@Query("type") int type, @Query("code") String bkCode);

    /**
     * 热门股票排名
     */
    @GET("api/1/stock/quotes/getHotStocks")
    Observable<Result<GMHotStockResult>> getGMHotStock(@Query("type") int type);

    /**
     * 行业内排名
     */
    @GET("api/1/stock/quotes/getRjhyBack")
    Observable<Result<GZStockResult>> getGZStock(@Query("code") String code, @Query("sort") int sort);

    /**
     * Alarm query for one symbol in one market; from, to, limit and ruleType are primitives and
     * are always sent, while a null market or symbol is left off the URL because Retrofit skips
     * null query values.
     */
    @GET("api/1/stock/quote/alarms")
    Observable<Result<List<QuoteAlarm>>> getQuoteAlarms(@Query("market") String market
            , @Query("symbol") String symbol, @Query("from") long from, @Query("to") long to
            , @Query("limit") int limit, @Query("ruleType") int ruleType);

    /**
     * 认知算法
     */
    @GET("api/1/stock/GetDKStockList")
    Observable<Result<List<DkStock>>> getDKStocksList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 美股认知算法榜
     */
    @GET("api/1/stock/GetFilteredStock50List")
    Observable<Result<List<HotStock>>> getStockFilterList(@Query("whfl") int whfl, @Query("zjlr") int zjlr, @Query("dtqs") int dtqs);

    /**
     * Takes no parameters, so the URL has no query and the interceptor signs it as md5 of signKey
     * followed directly by the timestamp.
     */
    @GET("api/1/stock/GetStock50List")
    Observable<Result<List<HotStock>>> getStock50List();

    /**
     * Unlike getStock50List, the payload here is a single ProfitStock inside SinaResult, not a
     * list inside Result.
     */
    @GET("api/1/stock/getStock50Free")
    Observable<SinaResult<ProfitStock>> getStock50FreeList();

    /**
     * Hits the same path as getDKStocksList; whfl, zjlr and dtqs are boxed Integers, so a null
     * leaves that filter out of the query while pageNo and pageSize are always sent. Example: whfl
     * 1, zjlr null, dtqs null, pageNo 1, pageSize 20 sends whfl=1&pageNo=1&pageSize=20, which the
     * interceptor sorts and signs as the values "1", "1", "20" in name order.
     */
    @GET("api/1/stock/GetDKStockList")
    Observable<Result<List<DkStock>>> getMultiaspectHotStockList(@Query("whfl") Integer whfl,
                                                                 @Query("zjlr") Integer zjlr,
                                                                 @Query("dtqs") Integer dtqs,
                                                                 @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 港股综合行情排名
     */
    @GET("api/1/stock/quotes/getHKQuoteRank")
    Observable<Result<GGRankResult>> getGGStockRank();

    /**
     * 大盘成分股列表
     */
    @GET("api/1/stock/quotes/getComponent")
    Observable<UsIndexComponentResult> getUSIndexComponent(@Query("symbol") String symbol,
                                                           @Query("asc") int asc,
                                                           @Query("pageNo") int pageNo,
                                                           @Query("pageSize") int pageSize);

    /**
     * 美股ETF板块筛选条件
     */
    @GET("api/1/stock/quotes/getETFBK")
    Observable<Result<MGETFResult>> getMGETF(@Query("applicationCode") String applicationCode
            , @Query("category") String category);

    /**
     * 美股ETF详情行情
     */
    @GET("api/1/stock/quotes/getQuoteETFDetail")
    Observable<Result<MGETFDetailResult>> getMGETFDetail(@Query("code") String code);

    //PK榜列表
    @GET("api/1/stock/GetWeekStocksPool")
    Observable<Result<Quantificate>> getQuantificateDatas();

    // 获取标的行情指标右上角Tab标的值
    @GET("api/1/stock/quote/caixun/curhq/QueryRFCount")
    Observable<Result<HashMap<String, OverviewCount>>> getOverviewCount(@Query("types") String types);

    // 概况下方涨跌数据获取
    @GET("api/1/stock/quote/caixun/market/waveDistribution")
    Observable<Result<OverviewDistribution>> getOverviewDistribution();

    // 单个标的的所属盘口
    @GET("api/1/stock/quotes/getStockThemes")
    Observable<SinaResult<List<StockTheme>>> getPankouList(@Query("symbol") String symbol);

    // 获取单个栏目的股票列表
    @GET("api/1/stock/quotes/getThemesStocks")
    Observable<SinaResult<List<ThemeStock>>> getThemesStocks(@Query("themeId") String themeId);

    // 美股排名列表
    @GET("api/1/stock/quotes/getQuoteRank")
    Observable<Result<MGRankResult>> getMGStockRank();

    //港股热度排名主板
    @GET("api/1/stock/quotes/getHKMainBoardRank")
    Observable<GGRankMainResult> getHKMainBoardRank(@Query("type") String type, @Query("page") int page, @Query("num") int num);

    //港股热度排名创业板
    @GET("api/1/stock/quotes/getHKGemBoardRank")
    Observable<GGRankGemResult> getHKGemBoardRank(@Query("node") String node, @Query("sort") String sort, @Query("asc") int asc, @Query("page") int page, @Query("num") int num);

    // 美股综合行情排名
    @GET("api/1/stock/quotes/getQuoteRankPage")
    Observable<MGRankPageResult> getMGStockRankPage(@Query("market") String market, @Query("sort") String sort, @Query("asc") int asc, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    // 资金分析
    @GET("api/1/stock/quotes/capitalAnalysis")
    Observable<Result<CapitalAnalysis>> getHkUsFund(@Query("market") String market, @Query("exchange") String exchange, @Query("symbol") String symbol);

    // 历史复盘 放在pk榜
    @GET("api/1/stock/GetStockTrendPublic")
    Observable<Result<List<QuantificatHistoryData>>> getQuantificatHistory();

    /**
     * Parameterless GET whose single TodayPosition arrives in a SinaResult wrapper, so it is
     * signed from signKey and the timestamp alone.
     */
    @GET("api/1/stock/getTodayPosition")
    Observable<SinaResult<TodayPosition>> getTodayPosition();

    // 新闻列表
    @GET("api/1/stock/articles")
    Observable<Result<ListResult<HkUsQuoteNews>>> getNewsList(@Query("market") String market, @Query("symbol") String symbol, @Query("pageNo") int page, @Query("pageSize") int pageSize, @Query("types") String types);

    // 获取财务信息
    @GET("api/1/stock/quote/finance/report")
    Observable<HsFinancialResult> getHsFinance(@Query("market") String market, @Query("code") String code);

    /**
     * Finance report index: market, code, source and field are optional strings, type is an int
     * that is always present, and the result is a dedicated HsFinancialReportResult rather than a
     * Result wrapper.
     */
    @GET("api/1/stock/quote/finance/report/index")
    Observable<HsFinancialReportResult> getHsFinanceReport(@Query("market") String market, @Query("code") String code, @Query("source") String source, @Query("field") String field, @Query("type") int type);

    // 获取年份
    @GET("api/1/stock/quote/finance/report/businessYear")
    Observable<Result<List<HsFinancialBusinessYear>>> getHsFinanceYear(@Query("market") String market, @Query("code") String code);

    // 获取基本信息
    @POST("api/1/stock/quotes/getAShareProfile")
    Observable<HsIntroduceResult> getHsIntroduction(@Body RequestBody body);

    // 获取股东信息
    @POST("api/1/stock/quotes/getAShareHolder")
    Observable<HsShareHolderResult> getHsShareHolder(@Body RequestBody body);

    // 获取高管信息
    @GET("api/1/stock/quote/finance/corpManager")
    Observable<HsCompanyMasterResult> getHsCorpManager(@Query("market") String market, @Query("code") String code);

    //获取N日资金
    @POST("api/1/stock/quotes/getStockNDayFinance")
    Observable<HsFundResult> getHsFund(@Body RequestBody body);

    // 获取分红配股信息
    @POST("api/1/stock/quotes/getDividendDistribution")
    Observable<HsDividendDistributionResult> getHsDividendDistribution(@Body RequestBody body);
}
