/*
 * Declares Retrofit endpoints, each returned as an RxJava 1 Observable, for the newer live-room
 * service: room lookup by number or token, message lists, room teachers, bulletins, selected
 * views, sending a message, the recorded video URL, previous periods and script permission.
 * HttpApiFactory builds and caches its proxy against ServerType.NewLive. Every call is a GET with
 * query or path values except sendMessage, the only POST, which carries a form-encoded body
 * because @FormUrlEncoded is required for its @Field parameters. The three message queries and
 * querySelected return NewCommentResult, and getUserScript returns NewScriptResult, directly
 * rather than inside Result.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Bulletin;
import com.sina.ggt.httpprovider.data.LiveRoomTeacher;
import com.sina.ggt.httpprovider.data.LiveUrl;
import com.sina.ggt.httpprovider.data.NewCommentResult;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.NewPreviousVideo;
import com.sina.ggt.httpprovider.data.NewScriptResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Some methods take roomNo as a {roomNo} path segment and others as a query parameter, so pass the
 * room number in the slot each method declares. Primitive parameters such as companyId,
 * sequenceNo, createTime, isHide and the paging ints cannot be null, so Retrofit always sends
 * them. String queries such as periodNo or roomToken are left out of the URL when null. All paths
 * are relative and resolve under the base URL of the Retrofit instance built for this interface,
 * with segments such as android and 200 fixed in them.
 */
public interface NewLiveApi {

    /**
     * 获取直播间详情(新)
     */
    @GET("api/v1/room/android/200/getRoomByRoomNo/{roomNo}.json")
    Observable<Result<NewLiveRoom>> getRoomByRoomNo(@Path("roomNo") String roomNo, @Query("periodNo") String periodNo);

    /**
     * 查询所有直播室(新)
     */
    @GET("api/v1/room/android/200/getRoomsByRoomToken.json")
    Observable<Result<List<NewLiveRoom>>> getRoomsByRoomToken(@Query("platform") String platform,
                                                       @Query("roomToken") String roomToken);

    /**
     * 查询所有消息 - Q图专用（新）
     */
    @GET("api/v1/message/room/all/list/android/{roomNo}/down.json")
    Observable<NewCommentResult> getRoomMessage(@Path("roomNo") String roomNo,
                                         @Query(value = "companyId") long companyId,
                                         @Query(value = "sequenceNo") long sequenceNo);

    /**
     * 查询精选消息 - Q图专用（新）
     */
    @GET("api/v1/message/room/teacher/list/android/{roomNo}/down.json")
    Observable<NewCommentResult> getTeacherPoints(@Path("roomNo") String roomNo,
                                           @Query(value = "companyId") long companyId,
                                           @Query(value = "sequenceNo") long sequenceNo);

    /**
     * 查询所有回看消息 - Q图专用（新）
     */
    @GET("api/v1/message/room/teacher/all/list/android/{roomNo}/down.json")
    Observable<NewCommentResult> getTeacherComments(@Path("roomNo") String roomNo,
                                             @Query(value = "companyId") long companyId,
                                             @Query(value = "sequenceNo") long sequenceNo);

    /**
     * 通过roomNo获取老师列表
     */
    @GET("api/v1/teacher/android/200/getTeachersByRoomId.json")
    Observable<Result<List<LiveRoomTeacher>>> queryRoomTeachers(@Query("roomNo") String roomNo,
                                                         @Query("isHide") int isHide);

    /**
     * 公告
     */
    @GET("api/v1/bulletin/android/room.json")
    Observable<Result<List<Bulletin>>> queryHistoryBulletin(@Query("roomNo") String roomNo,
                                                     @Query("createTime") long createTime);

    /**
     * 查询“精选发言”和“我的提问”
     */
    @GET("api/v1/view/top/android/{roomNo}/listuserView.json")
    Observable<NewCommentResult> querySelected(@Path("roomNo") String roomNo,
                                        @Query("companyId") long companyId,
                                        @Query("periodNo") String periodNo);

    /**
     * 发送信息
     */
    @FormUrlEncoded
    @POST("api/v1/message/android/{roomNo}/send.json")
    Observable<Result<String>> sendMessage(@Path("roomNo") String roomNo,
                                    @Field("platform") String platform,
                                    @Field("companyId") long companyId,
                                    @Field("token") String token,
                                    @Field("message") String message);

    /**
     * 获取录播视频地址
     */
    @GET("api/v1/room/android/aliyunLubo/video/getVideoUrlByRoomNo.json")
    Observable<Result<LiveUrl>> queryRecordUrl(@Query("roomNo") String roomNo,
                                        @Query("periodNo") String periodNo,
                                        @Query("roomToken") String roomToken,
                                        @Query("token") String token);

    /**
     * 往期视频
     */
    @GET("api/v1/period/android/getPeriodPage.json")
    Observable<Result<List<NewPreviousVideo>>> getPreviousVideo(@Query("roomNo") String roomNo,
                                                         @Query("sortType") int sortType,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("hasCurrent") boolean hasCurrent,
                                                         @Query("hasVideo") boolean hasVideo);

    /**
     * 获取脚本权限 - Q图专用（新）
     */
    @GET("api/v1/script/android/userscript.json")
    Observable<NewScriptResult> getUserScript(@Query(value = "companyId") long companyId,
                                                    @Query(value = "token") String token,
                                                    @Query(value = "roomNo") String roomNo,
                                                    @Query(value = "direction") String direction,
                                                    @Query(value = "scriptid") long scriptId);
}
