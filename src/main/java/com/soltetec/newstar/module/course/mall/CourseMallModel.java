/*
 * Supplies the course index request, sending the current user's token and the app's package name;
 * work is subscribed on the IO scheduler and results arrive on the Android main thread, so
 * subscribers can update views directly.
 */
package com.soltetec.newstar.module.course.mall;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.course.CourseData;
import com.sina.ggt.httpprovider.data.course.CourseResult;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

public final class CourseMallModel extends BaseModel {

    @NotNull
    public Observable<CourseResult<CourseData>> getCourseData() {
        return HttpApiFactory.getNewStockApi().getCourseIndex(UserHelper.getInstance().getToken(), PackageNames.getSuperstarsPackage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
