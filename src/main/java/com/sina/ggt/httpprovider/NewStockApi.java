/*
 * Declares a Retrofit service in which each method describes one HTTP call to a backend module
 * named by the first path segment. The modules cover option lists, quotes and search, news and
 * authors, live rooms, collections, orders, courses, strategies, permissions and push messages.
 * Paths resolve against the base URL of the Retrofit instance that creates the proxy. Every method
 * returns an RxJava 1 Observable, so that instance needs an RxJava call adapter. @Query values go
 * into the URL, @Field values into a form body that needs @FormUrlEncoded, and @Body objects
 * through the configured converter. No state is shared between calls: tokens and ids are passed on
 * each call.
 */
package com.sina.ggt.httpprovider;

import com.lorneza.data.result.ComexListResult;
import com.lorneza.data.result.FdResult;
import com.sina.ggt.httpprovider.data.BKFinanceRequest;
import com.sina.ggt.httpprovider.data.BKFinanceResult;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;
import com.sina.ggt.httpprovider.data.CouponData;
import com.sina.ggt.httpprovider.data.ExpertInfoList;
import com.sina.ggt.httpprovider.data.FutureIndexData;
import com.sina.ggt.httpprovider.data.HeadlineRealTime;
import com.sina.ggt.httpprovider.data.HkUsStockNews;
import com.sina.ggt.httpprovider.data.HotSearchStockResult;
import com.sina.ggt.httpprovider.data.ListDataResult;
import com.sina.ggt.httpprovider.data.NewOptionalStockResult;
import com.sina.ggt.httpprovider.data.OldSearchResult;
import com.sina.ggt.httpprovider.data.OptionalNewsItem;
import com.sina.ggt.httpprovider.data.OrderData;
import com.sina.ggt.httpprovider.data.PublisherCourseData;
import com.sina.ggt.httpprovider.data.PublisherData;
import com.sina.ggt.httpprovider.data.PublisherLiveroomData;
import com.sina.ggt.httpprovider.data.QuoteSectorResult;
import com.sina.ggt.httpprovider.data.RFDataList;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SearchHotStock;
import com.sina.ggt.httpprovider.data.SectorDetail;
import com.sina.ggt.httpprovider.data.SelectTopic;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.httpprovider.data.TeacherLiveRoomInfo;
import com.sina.ggt.httpprovider.data.ZTGeneData;
import com.sina.ggt.httpprovider.data.course.ColumnHeadBgInfo;
import com.sina.ggt.httpprovider.data.course.CourseData;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;
import com.sina.ggt.httpprovider.data.course.CourseMyData;
import com.sina.ggt.httpprovider.data.course.CourseMyMoreData;
import com.sina.ggt.httpprovider.data.course.CourseMyResult;
import com.sina.ggt.httpprovider.data.course.CourseResult;
import com.sina.ggt.httpprovider.data.course.CourseVideoData;
import com.sina.ggt.httpprovider.data.course.MaxInvestGroupInfoResult;
import com.sina.ggt.httpprovider.data.course.VoiceBeanGetById;
import com.sina.ggt.httpprovider.data.course.VoiceNewsBean;
import com.sina.ggt.httpprovider.data.home.MiniLiveInfo;
import com.sina.ggt.httpprovider.data.home.TeacherLiveBean;
import com.sina.ggt.httpprovider.data.home.TotalPermissionResult;
import com.sina.ggt.httpprovider.data.login.WechatMinaProgramScene;
import com.sina.ggt.httpprovider.data.login.WechatMinaProgramTokenData;
import com.sina.ggt.httpprovider.data.me.message.PushMessageNotReadResult;
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult;
import com.sina.ggt.httpprovider.data.optional.fundFlow.OptionalFundFlowRequestBean;
import com.sina.ggt.httpprovider.data.optional.fundFlow.OptionalFundFlowResponseBean;
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockData;
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockResult;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalGroupList;
import com.sina.ggt.httpprovider.data.optional.optionalManager.OptionalResult;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsRequestBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsResult;
import com.sina.ggt.httpprovider.data.ring.RingCollectionData;
import com.sina.ggt.httpprovider.data.ring.RingColumnData;
import com.sina.ggt.httpprovider.data.ring.RingData;
import com.sina.ggt.httpprovider.data.ring.RingVideoUrlData;
import com.sina.ggt.httpprovider.data.search.SearchResult;
import com.sina.ggt.httpprovider.data.strategy.StrategyData;
import com.sina.ggt.httpprovider.data.strategy.StrategyProfitData;
import com.sina.ggt.httpprovider.data.strategy.StrategyRecordData;
import com.sina.ggt.httpprovider.data.user.UserPermissionBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime from these annotations, so a method's whole
 * contract is its HTTP verb, its path and its parameter annotations; Java parameter names are
 * never sent. Relative paths keep the base URL's path prefix. The two paths that begin with a
 * slash, in queryRFCountByMarket and queryZTGene, resolve from the host root and drop that prefix.
 * Several methods share one path but declare different result types, such as the three news/list
 * calls and the three getRoomListByTeacherNo.json calls. The same kind of response is then parsed
 * into whichever type the called method declares.
 */
public interface NewStockApi {

    @FormUrlEncoded
    @POST("rjhy-user/api/1/user/android/option/get")
    Observable<NewOptionalStockResult> getOptionList(@Field("token") String token,
                                                @Field("optionType") String optionType);

    /**
     * Removes one stored entry, chosen by the id field, from the list of the given optionType. The
     * encoded body follows parameter order: token, then optionType, then id. Retrofit URL-encodes
     * each value because encoded stays at its default of false, so an id of a&b is sent as a%26b
     * and cannot split into two fields. A null id is dropped from the body rather than rejected on
     * the client.
     */
    @FormUrlEncoded
    @POST("rjhy-user/api/1/user/android/option/delete")
    Observable<NewOptionalStockResult> deleteOption(@Field("token") String token,
                                               @Field("optionType") String optionType
            , @Field("id") String id);

    /**
     * Posts a symbol and a count as form fields and returns data wrapped in the generic
     * HotStockResult. num is a boxed Integer, so passing null leaves the num field out entirely,
     * while 5 is sent as num=5; primitive int parameters, as in many methods below, are always
     * sent. Retrofit reads the full generic return type from the method signature, so the
     * converter is asked for HotStockResult<HotStockData> and can deserialize the inner element
     * type. Keep the type argument when changing the signature.
     */
    @FormUrlEncoded
    @POST("rjhy-gmg-quote/api/1/stock/quotes/getRandomStocks")
    Observable<HotStockResult<HotStockData>> fetchHotStock(@Field("symbol") String symbol, @Field("num") Integer num);

    /**
     * 获取自选股新闻及公告
     */
    @POST("rjhy-gmg-quote/api/1/stock/optional/news")
    Observable<OptionalNewsResult<OptionalNewsReponseBean<List<OptionalNewsReponseListBean>>>> fetchOptionalNewsAndNotice(@Body OptionalNewsRequestBean requestBean);

    /**
     * 获取两融数据(按交易所查询)
     */
    @GET("/rjhy-gmg-quote/api/1/stock/quote/caixun/curhq/QueryRFCountByMarket")
    Observable<FdResult<RFDataList>> queryRFCountByMarket(
            @Query("market") String market
    );


    /**
     * Sends its argument under the boardId query name even though the Java parameter is called
     * symbol. Only the annotation value reaches the server, so renaming the parameter changes
     * nothing, while changing the annotation changes the request. Unlike queryRFCountByMarket just
     * above, this path has no leading slash, so it keeps any path prefix in the base URL. A null
     * argument yields a request with no boardId parameter at all. The response is parsed as
     * Result<SectorDetail>.
     */
    @GET("rjhy-gmg-quote/api/1/stock/board/stocks")
    Observable<Result<SectorDetail>> querySectorDetail(@Query("boardId") String symbol
    );

    /**
     * 获取搜索结果
     */
    @GET("rjhy-gmg-quote/api/1/search")
    Observable<Result<SearchResult>> querySearchResult(
            @Query("types") String types, // HK(港股)，US(美股)，A(A股)，PLATE板块，多个类型用逗号隔开
            @Query("keyword") String keyword,
            @Query("markets") String markets, // 市场：concept，index
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取问搜热搜的股票列表
     */
    @GET("rjhy-quote-manage/api/v1/h5/stocks")
    Observable<Result<HotSearchStockResult>> getHotSearchStock(
            @Query("direction") String direction,
            @Query("orderBy") String orderBy,
            @Query("quoteCode") String quoteCode,
            @Query("removeStatus") String removeStatus
    );

    /**
     * 添加用户问搜热搜的依据
     */
    @FormUrlEncoded
    @POST("rjhy-gmg-quote/api/1/stock/hotSearch/add")
    Observable<Result> addHotSearch(@Field("market") String market , @Field("symbol") String symbol);

    /**
     * 获取问搜热搜的股票列表
     */
    @GET("rjhy-gmg-quote/api/1/stock/hotSearch?limit=15")
    Observable<Result<List<SearchHotStock>>> getHotStockList(
     );

    /**
     * 添加自选股(关注)
     */
    @FormUrlEncoded
    @POST("rjhy-optional/api/1/stock/add")
    Observable<OptionalResult> addOptionalStock(@Field("groupNames") String groupNames,
                                         @Field("eicode") String eicode,
                                         @Field("exchange") String exchange,
                                         @Field("securityMarket") String securityMarket,
                                         @Field("securityNo") String securityNo,
                                         @Field("securityName") String securityName,
                                         @Field("serverId") String serverId,
                                         @Field("token") String token
    );

    /**
     * 删除自选股
     */
    @FormUrlEncoded
    @POST("rjhy-optional/api/1/stock/delete")
    Observable<OptionalResult> deleteOptionalStock(@Field("groupName") String groupName,
                                            @Field("deleteType") String deleteType,
                                            @Field("serverId") String serverId,
                                            @Field("stockList") String stockList,
                                            @Field("token") String token
    );

    /**
     * 获取自选股列表(包括所有分组)
     */
    @GET("rjhy-optional/api/1/group/all")
    Observable<OptionalResult<List<OptionalGroupList>>> fetchAllOptionalList(@Query("token") String token, @Query("serverId") String serverId);

    /**
     * Uploads caller-built JSON text as a single form field named json. The caller serializes the
     * data to a string first, and Retrofit then URL-encodes it, so braces, quotes and ampersands
     * travel percent-encoded inside the form body. The token and serverId fields accompany it,
     * matching the queries of fetchAllOptionalList, which reads groups through the same
     * rjhy-optional group path prefix. The raw OptionalResult return type gives the converter no
     * element type, so any payload inside the response is parsed without a declared generic type.
     */
    @FormUrlEncoded
    @POST("rjhy-optional/api/1/group/sync")
    Observable<OptionalResult> syncOptionalData(@Field("token") String token,
                                        @Field("json") String json,
                                        @Field("serverId") String serverId);

    /**
     * 获取板块资金排行数据
     */
    @POST("rjhy-gmg-quote/api/1/stock/quote/queryPlateFinanceRank")
    Observable<Result<BKFinanceResult>> getPlateFinanceRank(@Body BKFinanceRequest requestBean);

    /**
     * 获取一般行情或者涨跌停数据
     *
     */
    @GET("/rjhy-gmg-quote/api/1/stock/quote/gene")
    Observable<Result<ZTGeneData>> queryZTGene(
            @Query("market") String market,
            @Query("symbol") String symbol
    );

    /**
     * 获取期货指数列表
     */
    @GET("rjhy-quote-manage/api/v1/h5/stocks?direction=DESC&orderBy=sort&quoteCode=XLGGQH&removeStatus=STAY")
    Observable<FdResult<ListDataResult<FutureIndexData>>> getFutureIndexList(
    );


    /**
     * Fetches news items for the given parent column codes, app code and business type.
     * showPermission and limit are primitive int, so they always appear in the URL and cannot be
     * left out: passing 0 sends showPermission=0 and limit=0. The boxed Integer parameters of
     * getHomeNewsList further down can instead be omitted by passing null. The query string
     * follows parameter order: parentColumnCodes, appCode, showPermission, limit, then
     * businessType. A null String argument among them is dropped from the URL.
     */
    @GET("rjhy-news/api/1/android/business/current/news")
    Observable<Result<List<RecommendInfo>>> getInvestNews(@Query("parentColumnCodes") String parentColumnCodes,
                                                   @Query("appCode") String appCode,
                                                   @Query("showPermission") int showPermission,
                                                   @Query("limit") int limit,
                                                   @Query("businessType") String businessType);

    /**
     * 直播间-获取老师列表
     */
    @GET("rjhy-news/api/1/android/authors/appCode/business")
    Observable<Result<List<TeacherLiveBean>>> getLiveTeacherList(@Query("appCode") String appCode, @Query("businessType") String businessType);

    /**
     * 获取推荐资讯
     */
    @GET("rjhy-news/api/1/android/recommend/news")
    Observable<Result<List<RecommendInfo>>> getRecommendNews(@Query("userToken") String userToken,
                                                      @Query("serverId") long serverId,
                                                      @Query("appCode") String appCode,
                                                      @Query("pageNo") int pageNo,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("newsType") String newsType,
                                                      @Query("subject") String subject,
                                                      @Query("businessType") String businessType);

    /**
     * 获取推荐资讯视频播放地址
     */
    @GET("rjhy-news/api/1/android/video/url")
    Observable<Result<RecommendVideoUrl>> getVideoUrl(@Query("newsId") String newsId,
                                               @Query("userToken") String userToken,
                                               @Query("serverId") long serverId);

    /**
     * 获取老师详情
     */
    @GET("rjhy-news/api/1/android/author/detail")
    Observable<Result<PublisherData>> getPublisherDetail(@Query("id") String id);

    /**
     * 获取老师的全部课程：
     */
    @GET("rjhy-edu/api/1/education/android/course/teacher/list")
    Observable<Result<List<PublisherCourseData>>> getPublisherCourse(@Query("teacherNo") String teacherId,
                                                              @Query("appCode") String appCode);

    /**
     * 获取老师的直播间列表
     */
    @GET("rjhy-minilive/api/v1/room/android/getRoomListByTeacherNo.json")
    Observable<Result<List<PublisherLiveroomData>>> getPublisherLiveRoom(@Query("roomToken") String roomToken,
                                                                  @Query("platform") String platform,
                                                                  @Query("teacherNo") String teacherId,
                                                                  @Query("companyId") String companyId);

    /**
     * 获取最近直播中的老师的直播间列表
     */
    @GET("rjhy-minilive/api/v1/room/android/getRoomListByTeacherNo.json")
    Observable<Result<List<TeacherLiveRoomInfo>>> getPublisherRoom(@Query("roomToken") String roomToken,
                                                            @Query("platform") String platform,
                                                            @Query("teacherNo") String teacherId,
                                                            @Query("companyId") String companyId);

    /**
     * 获取老师的动态
     */
    @GET("rjhy-news/api/1/android/author/news/list")
    Observable<Result<List<RecommendInfo>>> getPublisherDynamic(@Query("authorId") String authorId,
                                                         @Query("appCode") String appCode,
                                                         @Query("showPermission") int showPermission,
                                                         @Query("sortTimestamp") Long sortTimestamp,
                                                         @Query("direction") String direction,
                                                         @Query("limit") int limit,
                                                         @Query("labelCodes") String labelCodes,
                                                         @Query("columnCodes") String columnCodes,
                                                         @Query("parentColumnCodes") String parentColumnCodes,
                                                         @Query("businessType") String businessType,
                                                         @Query("subject") String subject);

    /**
     * 影音列表
     */
    @GET("rjhy-circle/api/1/news/customer/topic/android")
    Observable<RingData> getRingList(@Query("type") int type,
                              @Query("token") String token,
                              @Query("pageNo") int pageNo,
                              @Query("pageSize") String pageSize,
                              @Query("columnCode") String columnCode,
                              @Query("teacherCode") String teacherCode);

    /**
     * 视频
     */
    @GET("rjhy-file/api/1/video/url/android")
    Observable<RingVideoUrlData> getVideoUrl(@Query("type") String type, @Query("videoId") String videoId);

    /**
     * 获取专栏信息
     */
    @GET("rjhy-news/api/1/android/column/detail")
    Observable<Result<ColumnHeadBgInfo>> getColumnHeadBg(@Query("columnCode") String columnCode);

    /**
     * 切换美港股
     *
     * @param exchange  HK，US
     */
    @GET("rjhy-gmg-quote/api/1/stock/quote/comexList")
    Observable<FdResult<ComexListResult>> getComexList(
            @Query("token") String token,
            @Query("symbol") String symbol,
            @Query("exchange") String exchange
    );


    @GET("rjhy-collection/api/1/android/user/collection")
    Observable<RingCollectionData> getCollection(@Query("serverId") String serverId,
                                          @Query("token") String token,
                                          @Query("appCode") String appCode,
                                          @Query("pageNo") Integer pageNo,
                                          @Query("pageSize") Integer pageSize);

    /**
     * 获取圈子栏目列表
     */
    @GET("rjhy-mgr/api/admin/1/circle/column/android/all/list/appCode")
    Observable<RingColumnData> getCircleColumnList(@Query("appCode") String appCode);

    /**
     * 添加一个收藏
     *
     * @param collectionId 收藏的资讯id
     */
    @POST("rjhy-collection/api/1/android/collection/add")
    Observable<RingColumnData> collectionAdd(@Query("serverId") String serverId,
                                      @Query("token") String token,
                                      @Query("appCode") String appCode,
                                      @Query("serverType") String serverType,
                                      @Query("collectionId") String collectionId);

    /**
     * 移除一个收藏
     *
     * @param collectionId 收藏的资讯id
     */
    @POST("rjhy-collection/api/1/android/collection/remove")
    Observable<RingColumnData> collectionRemove(@Query("serverId") String serverId,
                                         @Query("token") String token,
                                         @Query("appCode") String appCode,
                                         @Query("serverType") String serverType,
                                         @Query("collectionId") String collectionId);

    /**
     * 获取资讯点击图像统计
     *
     * @param newsId          资讯id
     * @param applicationCode 应用code 安卓:"android_ggt", ios:"ios_ggt"
     */
    @GET("rjhy-news/api/1/android/news/hitCount/application")
    Observable<Result> getHitCount(@Query("newsId") String newsId,
                            @Query("applicationCode") String applicationCode);


    /**
     * 查询订单列表
     *
     * @param source 1 问财app 2 直播间
     */
    @GET("rjhy-order/api/1/android/query/order")
    Observable<OrderData> getOrderListDatas(@Query("source") String source,
                                     @Query("pageNo") int pageNo,
                                     @Query("pageSize") int pageSize,
                                     @Query("token") String token);


    @GET("rjhy-order/api/1/android/user/coupon")
    Observable<CouponData> getCouponListDatas(@Query("source") String source,
                                       @Query("type") String type,
                                       @Query("pageNo") int PageNo,
                                       @Query("token") String token,
                                       @Query("pageSize") String PageSize);

    /**
     * 课程界面课程列表
     */
    @GET("rjhy-edu/api/1/education/android/course/choice/list")
    Observable<CourseResult<CourseData>> getCourseIndex(@Query("token") String serverId,
                                                 @Query("appCode") String code);

    /*‘
    **我的课程首页
     */
    @GET("rjhy-edu/api/1/education/android/course/list")
    Observable<CourseMyResult<CourseMyData>> getCourseMy(@Query("token") String serverId,
                                           @Query("appCode") String code,
                                           @Query("companyId") String appId
                                      );

    /**
    **我的课程更多链接
     */

    @GET("rjhy-edu/api/1/education/android/course/package/more/list")
    Observable<CourseMyMoreData> getCourseMyMore(@Query("token") String serverId,
                                          @Query("appCode") String code,
                                          @Query("courseType") String companyId);

    /**
     * 课程详细内容
     */
    @GET("rjhy-edu/api/1/education/android/course/detail")
    Observable<CourseIntroduceData> getCourseIntroduce(@Query("token") String serverId,
                                                 @Query("courseNo") String code,
                                                 @Query("appCode") String appId,
                                                @Query("companyId") String compayId);
    /**
     * 课程视频内容
     */
    @GET("rjhy-edu/api/1/education/android/course/video/url")
    Observable<Result<CourseVideoData>> getCourseVideoData(@Query("token") String serverId,
                                                    @Query("appCode") String code,
                                                    @Query("courseNo") String appId,
                                                    @Query("subCourseNo") String orderId);

    /**
     * 获取专家直播间信息
     */
    @GET("rjhy-news/api/1/business/android/newsLive")
    Observable<Result<ExpertInfoList>> getExpertInfo(@QueryMap Map<String, Object> params);


    /**
     * 各个应用热点资讯推荐
     */
    @GET("rjhy-news/api/1/android/news/list")
    Observable<Result<List<StockNews>>> getHomeNewsList(@Query("subject") String subject,
                                                 @Query("appCode") String businessType,
                                                 @Query("showPermission") Integer showPermisstion,
                                                 @Query("limit") Integer limit,
                                                 @Query("direction") String direction,
                                                 @Query("sortTimestamp") Long sortTimestamp);

    /**
     * 各个应用热点资讯推荐
     */
    @GET("rjhy-news/api/1/android/news/list")
    Observable<Result<List<RecommendInfo>>> getHomeNewsArticleOrVideo(@Query("subject") String subject,
                                                               @Query("appCode") String businessType,
                                                               @Query("showPermission") Integer showPermisstion,
                                                               @Query("limit") Integer limit,
                                                               @Query("direction") String direction,
                                                               @Query("sortTimestamp") Long sortTimestamp);

    /**
     * 各个应用栏目新闻推荐
     */
    @GET("rjhy-news/api/1/android/news/list")
    Observable<Result<List<StockNews>>> getSubjectsNewsList(@Query("columnCodes") String subject,
                                                     @Query("appCode") String businessType,
                                                     @Query("showPermission") Integer showPermisstion,
                                                     @Query("limit") Integer limit,
                                                     @Query("direction") String direction,
                                                     @Query("sortTimestamp") Long sortTimestamp);

    /**
     * 获取自选新闻、活动、公告等资讯
     */
    @GET("rjhy-news/api/1/android/xl/optional/news/list")
    Observable<Result<List<OptionalNewsItem>>> getOptionalNewsList(@Query("sortTimestamp") Long sortTimestamp,
                                                            @Query("token") String token);

    /**
     * 美港股最新资讯
     */
    @GET("rjhy-news/api/1/android/xl/stock/news/list")
    Observable<Result<List<HkUsStockNews>>> getHkUsNewsList(@Query("type") String type,
                                                    @Query("order") Long order);

    /**
     * A股涨停板块
     */
    @GET("rjhy-gmg-quote/api/1/stock/board")
    Observable<Result<QuoteSectorResult>> getTodayFocus(@Query("direction") String direction,
                                                     @Query("isHot") boolean isHot,
                                                     @Query("orderBy") String orderBy,
                                                     @Query("pageSize") int pageSize);
    /**
     * 获取近期实时直播间列表
     */
    @GET("rjhy-minilive/api/v1/room/android/getRoomListByTeacherNo.json")
    Observable<Result<List<MiniLiveInfo>>> getPerTeacherLiveRoomList(@Query("companyId") String companyId,
                                                              @Query("roomToken") String roomToken,
                                                              @Query("platform") String platform,
                                                              @Query("teacherNo") String teacherNo);

    /**
     * 订阅接口
     */
    @GET("rjhy-news/api/1/android/column/query/attribute")
    Observable<Result<ChoiceMainSubject>> getSubjectsStockList(@Query("columnCode") String columnCode);

    /**
     * 首页频道
     */
    @GET("rjhy-news/api/1/android/column/query/category")
    Observable<Result<List<SelectTopic>>> getSelectTopic(@Query("category") String category);

    /**
     * 资讯详情首页股票趋势接口
     */
    @GET("rjhy-gmg-quote/api/1/symbol/choiceness")
    Observable<Result<Map<Integer, List<ChoiceMainSubject.SelectStock>>>> getSubjectStock(@Query("type") String type);

    /**
     * 首页精选三大信号之：7*24快讯
     */
    @GET("rjhy-news/api/1/android/thirdPart/7/24/gelonghui/get")
    Observable<Result<List<RealTimeNews>>> getRealTimeNewsList(@Query("createTime") Long createTime,
                                                        @Query("direction") String direction);

    /**
     * 首页精选三大信号之：24小时头条
     */
    @GET("rjhy-news/api/1/android/xl/twenty-four-hour")
    Observable<Result<HeadlineRealTime>> getTwentyFourHourNews(@Query("id") String id,
                                                        @Query("dire") String dire,
                                                        @Query("tag") int tag);

    /**
     * Loads strategy information for a teacher. The token, appCode and teacherId queries are all
     * Strings, so any null one is omitted from the URL. StrategyData is returned directly rather
     * than wrapped in Result, as are the responses of the next two calls, which select a strategy
     * by strategyId instead. None of the three methods links that id to this response, so callers
     * must supply it themselves.
     */
    @GET("rjhy-strategy/api/1/android/strategy/info")
    Observable<StrategyData> getStrategyInfo(@Query("token") String token,
                                    @Query("appCode") String appCode,
                                    @Query("teacherId") String teacherId);

    /**
     * Fetches profit figures for one strategy, keyed by strategyId alongside the token, and parses
     * them as StrategyProfitData. It shares the token query with getStrategyInfo and
     * getStrategyRecord. A null strategyId produces a request that carries only the token, and
     * Retrofit sends it without raising an error on the client.
     */
    @GET("rjhy-strategy/api/1/android/strategy/profit")
    Observable<StrategyProfitData> getStrategyProfit(@Query("token") String token,
                                    @Query("strategyId") String strategyId);

    /**
     * Fetches record entries for one strategy with the same token and strategyId pair as
     * getStrategyProfit. It differs only in the record path segment and the StrategyRecordData
     * result type, so both calls can be made with one pair of values.
     */
    @GET("rjhy-strategy/api/1/android/strategy/record")
    Observable<StrategyRecordData> getStrategyRecord(@Query("token") String token,
                                    @Query("strategyId")  String strategyId);

    /**
     * 小程序场景码
     */
    @GET("rjhy-wechat-platform/api/platform/auth/getScene")
    Observable<WechatMinaProgramScene> getScene();

    /**
     * 小程序token
     */
    @GET("rjhy-wechat-platform/api/platform/auth/getWxLogin")
    Observable<WechatMinaProgramTokenData> getWxLogin(@Query("scene") String scene);

    /**
     * 获取自选股实时信息
     */
    @POST("rjhy-gmg-quote/api/1/stock/quote/queryOptionalStockFinanceRank")
    Observable<Result<List<OptionalFundFlowResponseBean>>> getOptionalFundFlow(@Body OptionalFundFlowRequestBean bean);

    /**
     * 用户权限
     */
    @GET("rjhy-permission/api/rest/1/users/permissions/list")
    Observable<Result<List<UserPermissionBean>>> fetchUserPermission(@Query("token") String token);

    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("rjhy-gmg-quote/api/1/stock/quote/search")
    Observable<OldSearchResult> search(@Field("token") String token, @Field("keyword") String keyword, @Field("enable_index") int enable_index, @Field("search_derivative") int search_derivative);

    /**
     * 获取全部权限
     */
    @FormUrlEncoded
    @POST("rjhy-edu/api/1/education/android/userPermission/search")
    Observable<TotalPermissionResult> fetchTotalPermission(@Field("token") String token, @Field("appCode") String appCode);

    /**
     * 获取推送消息列表[IPO及其他（4、5）]
     */
    @GET("rjhy-push-dispatch/api/1/android/notice/ipo/defined/list")
    Observable<PushMessageResult> fetchPushMessageList(@Query("msgType") int msgType, @Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize, @Query("token") String token,
                                                @Query("serverId") long serverId);

    /**
     * 未读消息统计[4、5]
     */
    @GET("rjhy-push-dispatch/api/1/android/notice/ipo/no/read/count")
    Observable<PushMessageNotReadResult> fetchPushMessageNotReadList(@Query("msgType") int msgType, @Query("token") String token,
                                                              @Query("serverId") long serverId);

    /**
     * 全部已读[IPO，4,5]
     */
    @FormUrlEncoded
    @POST("rjhy-push-dispatch/api/1/android/notice/ipo/set/read/message")
    Observable<Result> setAllNewsRead(@Field("id") int id, @Field("msgType") int msgType, @Field("token") String token,
                               @Field("serverId") long serverId);

    /**
     * 直播间获取最大投组合详情信息
     */
    @GET("rjhy-edu-proxy/api/1/user/plan/brief/android")
    Observable<Result<MaxInvestGroupInfoResult>> getMaxInvestGroupList(@Query("token") String token,
                                                                @Query("plnId") String plnId,
                                                                @Query("ext") String ext,
                                                                @Query("pageNo") Integer pageNo,
                                                                @Query("pageSize") Integer pageSize);

    /**
     * 有声新闻列表
     */
    @GET("rjhy-edu/api/1/education/news/course/news/list")
    Observable<Result<List<VoiceNewsBean>>> getVoiceNewsList(@Query("token") String token,
                                                      @Query("appCode") String appCode,
                                                      @Query("courseNo") String courseNo,
                                                      @Query("columnCodes") String columnCodes,
                                                      @Query("sortTimestamp") Long sortTimestamp,
                                                      @Query("limit") Integer limit,
                                                      @Query("refId") String refId);

    /**
     * 获取有声新闻播放地址
     */
    @GET("rjhy-edu/api/1/education/android/course/news/detail")
    Observable<Result<VoiceBeanGetById>> getVoicePlayUrl(@Query("token") String token,
                                                  @Query("appCode") String appCode,
                                                  @Query("courseNo") String courseNo,
                                                  @Query("newsId") String newsId,
                                                  @Query("isVoice") String isVoice);

    /**
     * 获取股评信息
     */
    @GET("rjhy-edu/api/1/education/news/course/news/list")
    Observable<Result<List<StockNews>>> getPayOpinionNewsList(@Query("token") String token,
                                                       @Query("appCode") String appCode,
                                                       @Query("courseNo") String courseNo,
                                                       @Query("columnCodes") String columnCodes,
                                                       @Query("sortTimestamp") Long sortTimestamp,
                                                       @Query("limit") Integer limit,
                                                       @Query("refId") String refId);


    @FormUrlEncoded
    @POST("rjhy-user/api/1/user/android/option/save")
    Observable<NewOptionalStockResult> saveOption(@Field("token") String token,
                                             @Field("optionType") String optionType,
                                             @Field("market") String market,
                                             @Field("exchange") String exchange,
                                            @Field("inst")  String inst,
                                            @Field("secNm") String secName);


}
