/*
 * View callbacks: showCourseMy gets data, or null for empty and failure; finishRefresh ends
 * refreshing.
 */
package com.soltetec.newstar.module.course.mine;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.course.CourseMyData;

import org.jetbrains.annotations.Nullable;

public interface MyCourseView extends BaseView {

    void showCourseMy(@Nullable CourseMyData data);

    void finishRefresh();

}
