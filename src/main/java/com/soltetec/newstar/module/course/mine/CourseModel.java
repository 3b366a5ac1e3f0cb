/*
 * Fetches the signed-in user's course data as an Observable. The request carries the user's token
 * and the app package name, runs on the IO scheduler, and delivers results on the Android main
 * thread so subscribers can update views directly.
 */
package com.soltetec.newstar.module.course.mine;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.course.CourseMyData;
import com.sina.ggt.httpprovider.data.course.CourseMyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class CourseModel extends BaseModel {

    @NotNull
    public final Observable<CourseMyResult<CourseMyData>> loadCourseMy() {
        Observable<CourseMyResult<CourseMyData>> observable = HttpApiFactory.getNewStockApi()
                .getCourseMy(UserHelper.getInstance().getToken(), PackageNames.getSuperstarsPackage(), "200")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Throws if the chain came back null instead of returning it.
        Intrinsics.checkExpressionValueIsNotNull(observable, "HttpApiFactory.getNewSto…dSchedulers.mainThread())");
        return observable;
    }

}
