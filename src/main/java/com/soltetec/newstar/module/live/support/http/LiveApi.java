/*
 * Declares the Retrofit endpoints of a live room as an interface: teachers, past periods,
 * bulletins, chat messages, viewers, room details, sending a chat message, the video address and
 * teacher-only messages. Each method returns an RxJava Observable, so a call only describes a
 * request, and the Retrofit instance that LiveApiProvider builds needs an RxJava call adapter to
 * serve it. Path values are placed into the URL, Query values are appended to it, and Field values
 * form the body of the one POST. Three methods answer with NewCommentResult directly, while the
 * rest wrap their data in Result.
 */
package com.soltetec.newstar.module.live.support.http;

import com.soltetec.newstar.module.live.support.http.data.Bulletin;
import com.sina.ggt.httpprovider.data.LiveRoomTeacher;
import com.sina.ggt.httpprovider.data.LiveUrl;
import com.soltetec.newstar.module.live.support.http.data.NewCommentResult;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;
import com.soltetec.newstar.module.live.support.http.data.NewPreviousVideo;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveApi {
    /**
     * roomNo and isHide are sent as query parameters, with the int isHide passed through
     * unchanged.
     */
    @GET("api/v1/teacher/android/200/getTeachersByRoomId.json")
    Observable<Result<List<LiveRoomTeacher>>> getTeachers(@Query("roomNo") String roomNo, @Query("isHide") int isHide);

    /**
     * Paging is by pageNo and pageSize; the Java names needOpening and needVideo go out as
     * hasCurrent and hasVideo, so the annotation values are the names the server sees.
     */
    @GET("api/v1/period/android/getPeriodPage.json")
    Observable<Result<List<NewPreviousVideo>>> getPeriodVideos(@Query("roomNo") String roomNo,
                                                                @Query("sortType") int sortType,
                                                                @Query("pageNo") int pageNo,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("hasCurrent") boolean needOpening,
                                                                @Query("hasVideo") boolean needVideo);

    /**
     * createTime is sent as a long; NoticeFragment supplies either the current time in
     * milliseconds or a bulletin's createTime as this value.
     */
    @GET("api/v1/bulletin/android/room.json")
    Observable<Result<List<Bulletin>>> getBulletins(@Query("roomNo") String roomNo, @Query("createTime") long createTime);

    /**
     * roomNo fills the {roomNo} path segment, and companyId and sequenceNo go into the query. The
     * answer is a NewCommentResult rather than a Result, so callers judge success from its own
     * code field.
     */
    @GET("api/v1/message/room/all/list/android/{roomNo}/down.json")
    Observable<NewCommentResult> getMessages(@Path("roomNo") String roomNo, @Query("companyId") long companyId, @Query("sequenceNo") long sequenceNo);

    @GET("api/v1/view/top/android/{roomNo}/listuserView.json")
    Observable<NewCommentResult> getViewers(@Path("roomNo") String roomNo, @Query("companyId") long companyId, @Query("periodNo") String periodNo);

    /**
     * The Java parameter data is sent as the periodNo query value.
     */
    @GET("api/v1/room/android/200/getRoomByRoomNo/{roomNo}.json")
    Observable<Result<NewLiveRoom>> getRoomInfo(@Path("roomNo") String roomNo, @Query("periodNo") String data);

    /**
     * FormUrlEncoded is what lets Field parameters be used, so the five values travel as a form
     * body and roomNo stays in the path.
     */
    @FormUrlEncoded
    @POST("api/v1/message/android/{roomNo}/send.json")
    Observable<Result<String>> sendMessage(@Path("roomNo") String roomNo,
                                        @Field("platform") String platform,
                                        @Field("companyId") long companyId,
                                        @Field("token") String token,
                                        @Field("message") String message);

    /**
     * Two separate tokens are sent, roomToken and token, next to roomNo and periodNo.
     */
    @GET("api/v1/room/android/aliyunLubo/video/getVideoUrlByRoomNo.json")
    Observable<Result<LiveUrl>> getVideoUrl(@Query("roomNo") String roomNo, @Query("periodNo") String periodNo, @Query("roomToken") String roomToken,
                                       @Query("token") String token);

    /**
     * Same parameters and result type as getMessages, but under the teacher list path.
     */
    @GET("api/v1/message/room/teacher/list/android/{roomNo}/down.json")
    Observable<NewCommentResult> getTeacherMessages(@Path("roomNo") String roomNo,
                                                 @Query("companyId") long companyId,
                                                 @Query("sequenceNo") long sequenceNo);
}
