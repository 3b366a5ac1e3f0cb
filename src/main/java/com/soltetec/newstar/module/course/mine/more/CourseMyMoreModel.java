/*
 * Fetches course-package data for the current user's token as an Observable. The request is
 * subscribed on the IO scheduler and its results are delivered on the Android main thread, so the
 * presenter can update views directly.
 */
package com.soltetec.newstar.module.course.mine.more;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.newstar.module.app.PackageNames;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.NewStockApi;
import com.sina.ggt.httpprovider.data.course.CourseMyMoreData;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class CourseMyMoreModel extends BaseModel {
    @NotNull
    public final Observable<CourseMyMoreData> fetchCourseMyMore() {
        NewStockApi newStockApi = HttpApiFactory.getNewStockApi();
        UserHelper userHelper = UserHelper.getInstance();
        Observable<CourseMyMoreData> observable = newStockApi.getCourseMyMore(userHelper.getToken(), PackageNames.getSuperstarsPackage(), "0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
