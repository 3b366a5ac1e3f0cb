/*
 * Hosts the course catalog tab. It shows a loading state, waits for course data to arrive over
 * EventBus, and hands that data to a lazily created chapter page that draws into a frame
 * container. Pay-state and playing-video events are forwarded to the same page, and the playing
 * sub is remembered so data arriving later can still highlight it. setTabPresenter must be called
 * before data arrives, because the chapter page reads the pay state from the tab presenter when it
 * builds its adapter.
 */
package com.soltetec.newstar.module.course.detail.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nortevio.appframework.FragmentPresenter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.detail.pager.BaseCoursePage;
import com.soltetec.newstar.module.course.detail.pager.BaseCourseTabPresenter;
import com.soltetec.newstar.module.course.detail.pager.CourseIntroduceEvent;
import com.soltetec.newstar.module.course.detail.pager.CourseStateEvent;
import com.soltetec.newstar.module.course.detail.pager.CourseVideoPlayingEvent;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.CourseSubBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseCatologFragment extends NBLazyFragment implements CourseCatalogView{

    private FrameLayout catalogContainer;
    private ProgressContent progressContent;
    /**
     * Shared with the code that owns the tabs; holds the pay state read by the chapter page and
     * the catalog presenter.
     */
    private BaseCourseTabPresenter tabPresenter;

    /**
     * Last sub reported as playing, kept so a later data load can expand and highlight its
     * chapter.
     */
    private CourseSubBean playingSub;

    private BaseCoursePage chapterPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_course_catalog, null);
        progressContent = (ProgressContent) contentView.findViewById(R.id.pc_container);

        catalogContainer = (FrameLayout) contentView.findViewById(R.id.fl_catalog_container);

        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows the progress state again until the next data event calls showContent.
        showLoading();
    }

    public void setTabPresenter(BaseCourseTabPresenter tabPresenter) {
        this.tabPresenter = tabPresenter;
    }

    /**
     * If any link from the data down to its contents list is missing, the empty state is shown
     * instead. The chapter page is created on first use and reused for later loads.
     */
    public void showCourseData(CourseIntroduceData introduceData) {
        if (introduceData == null ||
                introduceData.data == null || introduceData.data.attributes == null ||
                introduceData.data.attributes.contents == null) {
            progressContent.showEmpty();
            return;
        }
        showContent();
        initChapterPage();

        if (chapterPage != null) chapterPage.showCourseData(playingSub, catalogContainer, introduceData);
    }

    @Override
    public FragmentPresenter createPresenter() {
        return createCatalogPresenter();
    }

    public CourseCatalogPresenter createCatalogPresenter() {
        CourseCatalogPresenter presenter = new CourseCatalogPresenter(null, this);
        return presenter;
    }

    protected void initChapterPage() {
        // Created once; later loads reuse the same page and its adapter.
        if (chapterPage == null)
            chapterPage = new CourseChapterPage(getActivity(), (CourseCatalogPresenter) presenter, tabPresenter);
    }

    public void showLoading() {
        progressContent.showProgress();
    }

    public void showContent() {
        progressContent.showContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDataDetail(CourseIntroduceEvent courseIntroduceEvent) {
        showContent();
        showCourseData(courseIntroduceEvent.introduceData);
    }

    private void applyState(CourseStateEvent stateEvent) {
        if (chapterPage != null) chapterPage.onStateChanged(stateEvent.state);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseStateChanged(CourseStateEvent stateEvent) {
        // A null state is dropped. Otherwise the tab presenter is updated first, so later reads of
        // getCourseState, such as on the next data load, agree with what the page was just given.
        if (stateEvent.state == null) return;

        if (tabPresenter != null) tabPresenter.setCourseState(stateEvent.state);
        applyState(stateEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseVideoPlaying(CourseVideoPlayingEvent courseVideoPlayingEvent) {
        // Stored even before the page exists, so the first data load can use it.
        playingSub = courseVideoPlayingEvent.subBean;
        if (chapterPage != null) chapterPage.onVideoPlaying(courseVideoPlayingEvent);
    }

}
