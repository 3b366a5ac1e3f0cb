/*
 * Callbacks the presenter uses to push course data, banners, errors and the end of a refresh to
 * the screen.
 */
package com.soltetec.newstar.module.course.mall;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.course.CourseData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CourseMallView extends BaseView {

    void showCourseData(@Nullable CourseData courseData);

    void showBanners(@NotNull List<? extends BannerResult.BannerData> data);

    /**
     * Ends the pull-down animation once a course request finishes, whether it succeeded or failed.
     */
    void finishRefresh();

    void showError();
}
