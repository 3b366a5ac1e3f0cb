package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel;
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel;
import com.sina.ggt.httpprovider.data.Warning;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Alarm, push-status and plate-rank endpoints. Each request is sent when its Observable is
 * subscribed. addWarning sends its twelve values as a form body, while updateWarning sends the
 * same keys in the query string of a PUT, so a key added or renamed on one should match on the
 * other.
 */
public interface XlggMessageApi {

    /**
     * 添加预警
     *
     * @param org        预警的来源
     * @param uid        用户id
     * @param rule_id    唯一id
     * @param market     市场
     * @param instrument 个股 code
     * @param exchange   交易所
     * @param stock_name 个股名称
     * @param rule       规则转成string
     * @param freq       次数
     * @param interval   间隔
     * @param valid_date 开始时间
     * @param expire_date 结束时间
     */
    @FormUrlEncoded
    @POST("v1/alarm/postAlarmRecord")
    Observable<Result> addWarning(
            @Field("org") String org,
            @Field("uid") String uid,
            @Field("rule_id") String rule_id,
            @Field("market") String market,
            @Field("instrument") String instrument,
            @Field("exchange") String exchange,
            @Field("stock_name") String stock_name,
            @Field("rule") String rule,
            @Field("freq") int freq,
            @Field("interval") int interval,
            @Field("valid_date") Long valid_date,
            @Field("expire_date") Long expire_date);

    /**
     * 获取用户所有预警
     */
    @GET("v1/alarm/fetchAllAlarmRecordByUid")
    Observable<Result<List<Warning>>> getAllWarning(
            @Query("uid") String uid);

    /**
     * 获取个股的所有预警
     */
    @GET("v1/alarm/fetchSingleStockRecordByUid")
    Observable<Result<List<Warning>>> getSingleWarning(
            @Query("uid") String uid,
            @Query("market") String market,
            @Query("instrument") String instrument);


    /**
     * 修改预警
     *
     * @param org        预警的来源
     * @param uid        用户id
     * @param rule_id    唯一id
     * @param market     市场
     * @param instrument 个股 code
     * @param exchange   交易所
     * @param stock_name 个股名称
     * @param rule       规则转成string
     * @param freq       次数
     * @param interval   间隔
     * @param valid_date 开始时间
     * @param expire_date 结束时间
     */
    @PUT("v1/alarm/putAlarmRecord")
    Observable<Result> updateWarning(
            @Query("org") String org,
            @Query("uid") String uid,
            @Query("rule_id") String rule_id,
            @Query("market") String market,
            @Query("instrument") String instrument,
            @Query("exchange") String exchange,
            @Query("stock_name") String stock_name,
            @Query("rule") String rule,
            @Query("freq") int freq,
            @Query("interval") int interval,
            @Query("valid_date") Long valid_date,
            @Query("expire_date") Long expire_date);

    /**
     * 删除预警
     */
    @DELETE("v1/alarm/deleteAlarmRecord")
    Observable<Result> deleteWarning(
            @Query("org") String org,
            @Query("uid") String uid,
            @Query("rule_id") String rule_id);

    //获取消息推送状态
    @GET("v1/user/getManipulatePushStatus")
    Observable<Result<ManipulatePushStatusBean>> getManipulatePushStatus(
            @Query("market") String market,
            @Query("symbol") String symbol,
            @Query("uid") String uid
    );

    //修改消息推送状态
    @POST("v1/user/editManipulatePushStatus")
    Observable<Result<ManipulatePushStatusBean>> editManipulatePushStatus(
            @Query("market") String market,
            @Query("symbol") String symbol,
            @Query("uid") String uid,
            @Query("status") boolean status
    );

    /**
     * 获取A股板块排行榜
     *
     * @return 排行榜列表
     */
    @POST("v1/curhq/QueryStockCloudPlateRank")
    Observable<Result<List<StockCloudPlateRankModel>>> getCloudPlateRank(
            @Query("PlateType") int PlateType,
            @Query("QryTm") int QryTm,
            @Query("Lmt") int Lmt
    );

    /**
     * 获取A股板块中个股排行榜
     *
     * @return 排行榜列表
     */
    @POST("v1/curhq/QueryStockCloudInPlateRank")
    Observable<Result<List<StockCloudPlateDetailRankModel>>> getCloudPlateDetailRank(
            @Query("PlateEi") int PlateEi,
            @Query("QryTm") int QryTm,
            @Query("Lmt") int Lmt
    );

}
