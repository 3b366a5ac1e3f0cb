/*
 * Wraps the headline, publisher, order, coupon and news network calls. Each method forwards its
 * arguments to the service returned by HttpApiFactory.getNewStockApi() and hands back the
 * resulting Observable with delivery moved to the Android main thread, so subscribers can touch
 * views directly. The class keeps no state of its own. The calls are independent of one another,
 * and nothing here decides which thread the request itself runs on.
 */
package com.soltetec.newstar.module.headline;

import android.content.Context;

import com.nortevio.mvp.framework.model.BaseApi;
import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.CouponData;
import com.sina.ggt.httpprovider.data.HeadlineRealTime;
import com.sina.ggt.httpprovider.data.OrderData;
import com.sina.ggt.httpprovider.data.PublisherCourseData;
import com.sina.ggt.httpprovider.data.PublisherData;
import com.sina.ggt.httpprovider.data.PublisherLiveroomData;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ring.RingCollectionData;

import java.util.List;

import rx.Observable;

/**
 * Callers such as PublisherPresenter get an instance of this class and subscribe to the
 * Observables it returns; a request is sent only when someone subscribes.
 */
public class HeadlineApi extends BaseApi{

    /**
     * 获取首页资讯 课程数据
     */
    public Observable<RingCollectionData> getCollection(int from, int limit){

        // The token is sent whatever the login state, unlike getVideoUrl, which sends null when
        // logged out.
        return HttpApiFactory.getNewStockApi()
                .getCollection("201", UserHelper.getInstance().getToken(), PackageNames.getPackageName(), from, limit)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

    }

    /**
     * 获取列表的点击量
     */
    public Observable<Result> getHitCount(Context context, String ids){
        // ids is sent as a single string, so callers join several ids themselves. The package name
        // is read from the given context rather than from PackageNames.
        return HttpApiFactory.getNewStockApi().getHitCount(ids, AppInfo.getPackageNameSafe(context)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The login state is checked on every call, so a user who logs in later gets the token from
     * then on without any reset.
     */
    public Observable<Result<RecommendVideoUrl>> getVideoUrl(String videoId){
        // Besides the video id, the request carries the token only for a logged-in user and always
        // carries the app version code.
        return HttpApiFactory.getNewStockApi().getVideoUrl(videoId,
                UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getToken() : null,
                AppInfo.getVersionCode()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取订单列表
     */
    public Observable<OrderData> getOrderList(String relationId, int orderType, int state, String lastId) {
        // All four values are passed through unchanged; observeOn only moves where results are
        // delivered, not where the request runs.
        return HttpApiFactory.getNewStockApi().getOrderListDatas(relationId, orderType, state, lastId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取出版社发布的相关课程
     */
    public Observable<Result<List<PublisherCourseData>>> getPublisherCourse(String publisherId, String businessType){
        // Argument order here is publisherId then businessType.
        return HttpApiFactory.getNewStockApi().getPublisherCourse(publisherId, businessType).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取新闻列表数据
     */
    public Observable<Result<HeadlineRealTime>> getTwentyFourHourNews(String lhbk, String ids, int from){
        // The three arguments go to the service in the same order they arrive.
        return HttpApiFactory.getNewStockApi().getTwentyFourHourNews(lhbk, ids, from).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 礼包，优惠劵列表
     */
    public Observable<CouponData> getCouponList(String relationId, String type, String productId, int state, String lastId, String limit) {
        // The arguments forwarded to getCouponListDatas are, in order, relationId, type, state,
        // lastId and limit.
        return HttpApiFactory.getNewStockApi().getCouponListDatas(relationId, type, state, lastId, limit).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取出版社直播
     */
    public Observable<Result<List<PublisherLiveroomData>>> getPublisherLiveRoom(String businessType, String publisherId, String pageSize, String pageIndex){
        // The argument order is businessType then publisherId, the reverse of getPublisherCourse.
        // Page size and index are strings.
        return HttpApiFactory.getNewStockApi().getPublisherLiveRoom(businessType, publisherId, pageSize, pageIndex).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取出版社信息
     */
    public Observable<Result<PublisherData>> getPublisherDetail(String publisherId){
        // PublisherActivity sends this request on every load and on every retry after an error.
        return HttpApiFactory.getNewStockApi().getPublisherDetail(publisherId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

    }

}
