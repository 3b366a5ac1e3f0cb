/*
 * Screen callbacks the presenter uses: showCourses receives a list or null, and finishRefresh ends
 * the pull-to-refresh.
 */
package com.soltetec.newstar.module.course.mine.more;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.course.CoursePackageBean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface CourseMyMoreView extends BaseView {
    void finishRefresh();

    void showCourses(@Nullable List<CoursePackageBean> list);
}
