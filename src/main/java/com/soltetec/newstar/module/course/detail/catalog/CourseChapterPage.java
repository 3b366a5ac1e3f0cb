/*
 * Draws the chapter catalog as an ExpandableListView backed by CourseCatalogAdapter and routes its
 * events. showCourseData attaches the list on first use, loads the time and contents into the
 * adapter, applies the tab presenter's pay state and expands a chapter. Playing and state events
 * pass straight to the adapter, and child taps resolve the sub and defer to the catalog presenter.
 */
package com.soltetec.newstar.module.course.detail.catalog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper;
import com.soltetec.newstar.module.course.detail.pager.BaseCoursePage;
import com.soltetec.newstar.module.course.detail.pager.BaseCourseTabPresenter;
import com.soltetec.newstar.module.course.detail.pager.CourseVideoPlayingEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.ContentBean;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.CourseSubBean;

import java.util.List;

public class CourseChapterPage extends BaseCoursePage implements ExpandableListView.OnChildClickListener {

    private ExpandableListView chapterList;
    private CourseCatalogAdapter chapterAdapter;

    public CourseChapterPage(Activity activity, CourseCatalogPresenter presenter, BaseCourseTabPresenter tabPresenter) {
        super(activity, presenter, tabPresenter);
    }

    @Override
    public void attachLayout(FrameLayout fl_container) {
        // Runs once per page; the adapter doubles as the flag that the list is already in the
        // container. The container's previous children are removed so that only the list is shown.
        if (chapterAdapter == null) {
            chapterAdapter = new CourseCatalogAdapter(activity,tabPresenter.getCourseState());

            chapterList = (ExpandableListView) LayoutInflater.from(activity).inflate(R.layout.item_course_chapter_view, null);
            fl_container.removeAllViews();
            fl_container.addView(chapterList);
            // The default indicator is turned off because group rows draw their own arrow.
            chapterList.setGroupIndicator(null);
            chapterList.setAdapter(chapterAdapter);
            chapterList.setOnChildClickListener(this);
        }
    }

    @Override
    public void onVideoPlaying(CourseVideoPlayingEvent courseVideoPlayingEvent) {
        if (chapterAdapter != null) chapterAdapter.findPlayingGroup(courseVideoPlayingEvent.subBean);
    }

    @Override
    public void onStateChanged(CoursePaymentHelper.CoursePayState state) {
        if (chapterAdapter != null) chapterAdapter.setCourseState(state);
    }

    @Override
    public void showCourseData(CourseSubBean playingSub, FrameLayout catalogContainer, CourseIntroduceData introduceData) {
        // attachLayout must run before the adapter is used. The time must be set before
        // setContents so that its rebind formats with that time.
        if (introduceData.data != null && introduceData.data.attributes != null && introduceData.data.attributes.contents != null) {
            List<ContentBean> contents = introduceData.data.attributes.contents;
            attachLayout(catalogContainer);
            chapterAdapter.setCurrentTime(introduceData.currentTime);
            chapterAdapter.setContents(contents);

            // Pushes the current pay state into the adapter after the subs exist, since
            // setCourseState ignores calls while no contents are loaded.
            applyState();
            int groupPosition = 0;
            // Only the first load jumps to the playing sub's chapter; later loads expand position
            // 0.
            if (!hasExpanded) {
                groupPosition = chapterAdapter.findPlayingGroup(playingSub);
                hasExpanded = true;
            }
            chapterList.expandGroup(groupPosition, true);
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (chapterAdapter != null) {
            // The sub may be null for an out-of-range position. The presenter decides what the tap
            // does from the pay state.
            CourseSubBean bean = chapterAdapter.getSubAt(groupPosition, childPosition);
            presenter.handleChapterClick(tabPresenter, bean, activity);
        }
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        // Returning true marks the click as handled.
        return true;
    }
}
