/*
 * Loads the user's courses through the model, then pushes the result into the view and broadcasts
 * a MyCourseEvent on EventBus so other listeners learn the outcome. Success, empty and error
 * responses all end with finishRefresh, so the view's refresh state is closed on every path.
 */
package com.soltetec.newstar.module.course.mine;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.data.course.CourseMyData;
import com.sina.ggt.httpprovider.data.course.CourseMyResult;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyCoursePresenter extends LazyPresenter<CourseModel, MyCourseView> {

    public MyCoursePresenter(@NotNull CourseModel model, @NotNull MyCourseFragment view) {
        super(model, view);
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(view, "view");

    }

    /**
     * Each call starts a new request; results arrive on the main thread, as set up by the model.
     */
    public final void loadCourses() {
        model.loadCourseMy().subscribe(new NBSubscriber<CourseMyResult<CourseMyData>>() {
            @Override
            public void onRequestError(@Nullable NBApiException exception) {
                // On failure the event is posted before the view is cleared, the reverse of the
                // success path. finishRefresh runs on every path.
                super.onRequestError(exception);
                EventBus.getDefault().post(new MyCourseEvent(3));
                view.showCourseMy(null);
                view.finishRefresh();
            }

            @Override
            public void onNext(CourseMyResult<CourseMyData> result) {
                handleCourseResult(result);
            }

            private void handleCourseResult(CourseMyResult<CourseMyData> result) {
                // Data is shown only when the code is 1 and at least one of the live, package, pro
                // or news lists is non-null and non-empty. Example: code 1 with an empty live list
                // and one package yields the data and event 1; code 1 with all four lists null or
                // empty yields null and event 2.
                if (result != null && result.getCode() == 1 && result.getData() != null && (
                        (result.getData().getLive() != null && !result.getData().getLive().isEmpty())
                                || (result.getData().getPackage() != null && !result.getData().getPackage().isEmpty())
                                || (result.getData().getPro() != null && !result.getData().getPro().isEmpty())
                                || (result.getData().getNews() != null && !result.getData().getNews().isEmpty()))) {
                    view.showCourseMy(result.getData());
                    EventBus.getDefault().post(new MyCourseEvent(1));
                } else {
                    view.showCourseMy(null);
                    EventBus.getDefault().post(new MyCourseEvent(2));
                }
                view.finishRefresh();
            }
        });
    }
}
