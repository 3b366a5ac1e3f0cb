/*
 * Runs one load of the course list: loadCourseMyMore subscribes to the model's Observable and
 * turns each outcome into view calls. A response with code 1 passes its data to showCourses. A
 * null response, any other code, or a request error passes null instead. Each of these paths then
 * calls finishRefresh, which stops the refresh header.
 */
package com.soltetec.newstar.module.course.mine.more;

import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.data.course.CourseMyMoreData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourseMyMorePresenter extends NBMvpPresenter<CourseMyMoreModel, CourseMyMoreView> {
    public CourseMyMorePresenter(@NotNull CourseMyMoreModel model, @NotNull CourseMyMoreActivity view) {
        super(model, view);
    }

    public final void loadCourseMyMore() {
        ((CourseMyMoreModel) this.model).fetchCourseMyMore().subscribe(new NBSubscriber() {
            @Override
            public void onRequestError(@Nullable NBApiException exception) {
                super.onRequestError(exception);
                CourseMyMorePresenter.this.view.showCourses(null);
                CourseMyMorePresenter.this.view.finishRefresh();
            }

            public void onNext(@Nullable CourseMyMoreData courseMyMoreData) {
                if (courseMyMoreData != null && courseMyMoreData.getCode() == 1) {
                    CourseMyMorePresenter.this.view.showCourses(courseMyMoreData.getData());
                } else {
                    CourseMyMorePresenter.this.view.showCourses(null);
                }
                CourseMyMorePresenter.this.view.finishRefresh();
            }

            // Untyped override from NBSubscriber; it casts the value and forwards it to the typed
            // onNext above.
            @Override
            public void onNext(Object obj) {
                onNext((CourseMyMoreData) obj);
            }
        });
    }
}
