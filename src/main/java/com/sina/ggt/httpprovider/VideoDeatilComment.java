/*
 * Retrofit API for comments and likes on a news item: post a comment, fetch a page of comments,
 * like or unlike the item, like or unlike one comment, and read the item's like data. Every method
 * puts channel into the {channel} segment of its path and sends token and newsId. POST calls send
 * them as form fields and GET calls send them as query parameters. Each call returns an RxJava
 * Observable wrapping a Result, and the request is sent when that Observable is subscribed.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.VideoDetailCommentInfo;
import com.sina.ggt.httpprovider.data.VideoDetailCommentLikeResult;
import com.sina.ggt.httpprovider.data.VideoDetailLikeInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoDeatilComment {

    /**
     * The comment text goes in the form body as content, and the reply is read as one
     * VideoDetailCommentInfo, the same type each entry of the list call uses.
     */
    @FormUrlEncoded
    @POST("api/1/review/customer/reviews/{channel}")
    Observable<Result<VideoDetailCommentInfo>> sendOwnComment(@Path("channel") String channel,
                                                              @Field("token") String token,
                                                              @Field("newsId") String newsId,
                                                              @Field("content") String content);

    /**
     * pageNo and pageSize are sent unchanged as query parameters and nothing here checks their
     * range, so callers choose the starting page number and the size.
     */
    @GET("api/1/review/list/{channel}")
    Observable<Result<List<VideoDetailCommentInfo>>> getVideoDeatilCommentList(@Path("channel") String channel,
                                                                               @Query("token") String token,
                                                                               @Query("newsId") String newsId,
                                                                               @Query("pageNo") int pageNo,
                                                                               @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/1/review/customer/support/news/{channel}")
    Observable<Result<VideoDetailLikeInfo>> likeVideo(@Path("channel") String channel,
                                                      @Field("token") String token, @Field("newsId") String newsId);

    /**
     * Takes the same fields as likeVideo and differs only by the unSupport path segment; both
     * return VideoDetailLikeInfo.
     */
    @FormUrlEncoded
    @POST("api/1/review/customer/unSupport/news/{channel}")
    Observable<Result<VideoDetailLikeInfo>> disLikeVideo(@Path("channel") String channel, @Field("token") String token, @Field("newsId") String newsId);


    /**
     * Targets one comment, so reviewId is needed alongside newsId, and the result type differs
     * from the news-level like calls.
     */
    @FormUrlEncoded
    @POST("api/1/review/customer/support/review/{channel}")
    Observable<Result<VideoDetailCommentLikeResult>> likeComment(@Path("channel") String channel,
                                                                 @Field("token") String token, @Field("newsId") String newsId,
                                                                 @Field("reviewId") String reviewId);

    @FormUrlEncoded
    @POST("api/1/review/customer/unSupport/review/{channel}")
    Observable<Result<VideoDetailCommentLikeResult>> disLikeComment(@Path("channel") String channel,
                                                                    @Field("token") String token,
                                                                    @Field("newsId") String newsId,
                                                                    @Field("reviewId") String reviewId);

    /**
     * Calls the news detail path but maps the body into VideoDetailLikeInfo, the type the like and
     * unlike calls also return.
     */
    @GET("api/1/news/customer/news/detail/{channel}")
    Observable<Result<VideoDetailLikeInfo>> getVideoLikeNum(@Path("channel") String channel,
                                                            @Query("token") String token,
                                                            @Query("newsId") String newsId);
}
