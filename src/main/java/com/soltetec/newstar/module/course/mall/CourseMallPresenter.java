/*
 * Connects the model's course request and the banner API to the fragment: each load subscribes
 * once with an NBSubscriber and forwards results to CourseMallView methods. Course loading ends
 * the refresh spinner on both success and error. Banner loading only pushes a list when the result
 * and its data are non-null, and it overrides no error callback.
 */
package com.soltetec.newstar.module.course.mall;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.course.CourseData;
import com.sina.ggt.httpprovider.data.course.CourseResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class CourseMallPresenter extends LazyPresenter<CourseMallModel, CourseMallView> {

    public CourseMallPresenter(@NotNull CourseMallModel model, @NotNull CourseMallFragment view) {
        super(model, view);
    }

    /**
     * 加载课程数据
     */
    public final void loadCourseData() {
        model.getCourseData().subscribe(new NBSubscriber<CourseResult<CourseData>>() {
            @Override
            public void onRequestError(@NotNull NBApiException exception) {
                // Base handling runs first, then the state view shows its error and the spinner
                // stops.
                super.onRequestError(exception);
                view.showError();
                view.finishRefresh();
            }

            @Override
            public void onNext(@Nullable CourseResult<CourseData> data) {
                // Only code 1 counts as success; any other code or a null result skips
                // showCourseData but still ends the refresh, so the screen keeps its previous
                // state.
                if (data != null && data.getCode() == 1) {
                    view.showCourseData(data.getData());
                }

                view.finishRefresh();
            }
        });
    }
    public final void loadBanners() {

        // Passes literal filter values with the app package and the user type; subscribeOn and
        // observeOn here mirror the model, so onNext runs on the main thread.
        HttpApiFactory.getBannerApi()
                .getBannerList("NOW", "BANNER", PackageNames.getSuperstarsPackage(),
                        "SHOWN", "Aguzhn.grzx", UserHelper.getInstance().getUserType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<BannerResult>() {
                    @Override
                    public void onNext(@Nullable BannerResult result) {
                        if (result != null && result.data != null) {
                            view.showBanners(result.data.list);
                        }
                    }
                });

    }
}
