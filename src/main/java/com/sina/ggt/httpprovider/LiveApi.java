/*
 * Declares Retrofit GET endpoints, returned as RxJava 1 Observables, for programme lists and
 * details, professors, course series, programme viewpoint messages and article lists, most wrapped
 * in Result. HttpApiFactory builds its proxy against ServerType.LIVE. getProfessorViewpoints fixes
 * page=15 in its path, and fetchChoicenessCourses sends its page size in the index parameter; its
 * Integer parameters are dropped from the URL when null.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.CourseInfo;
import com.sina.ggt.httpprovider.data.LiveComment;
import com.sina.ggt.httpprovider.data.LiveRoom;
import com.sina.ggt.httpprovider.data.Professor;
import com.sina.ggt.httpprovider.data.Programme;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 一些杂七杂八的接口。
 */
public interface LiveApi {

    /**
     * 获取个股直播列表
     */
    @GET("api/programme/list")
    Observable<Result<List<Programme>>> getProgrammeInfo(@Header("uid") String uid);

    /**
     * 根据rid获取个股直播基础信息
     */
    @GET("api/programme/{rid}")
    Observable<Result<LiveRoom>> getProgrammeBaseInfoWithRid(@Header("uid") String uid,
                                                                      @Path("rid") int rid);

    /**
     * 获取明星教授
     */
    @GET("api/professor/all")
    Observable<Result<ArrayList<Professor>>> fetAllProfessors();

    /**
     * 决赛圈 课程系列
     */
    @GET("api/series")
    Observable<Result<ArrayList<CourseInfo>>> fetchChoicenessCourses(@Header("uid") String uid,
                                                              @Query("id") Integer id,
                                                              @Query("page") Integer page,
                                                              @Query("index") Integer pageSize);

    /**
     * 获取个股直播观点消息
     *
     * @param rid    房间号
     * @param update 传入上次更新消息的时间。不传，或者传入null，视为首次加载数据
     * @return 个股直播观点消息结果集
     */
    @GET("api/programme/message?page=15")
    Observable<Result<List<LiveComment>>> getProfessorViewpoints(
            @Query("rid") int rid,
            @Query("start") String update
    );

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL, unlike the relative paths above. As in fetchChoicenessCourses, the size goes
     * out as index.
     */
    @GET("/api/article")
    Observable<Result<ArrayList<ResearchReport>>> getReserachReportList(@Query("type") String type,
                                                                 @Query("page") int page,
                                                                 @Query("index") int size);
}
