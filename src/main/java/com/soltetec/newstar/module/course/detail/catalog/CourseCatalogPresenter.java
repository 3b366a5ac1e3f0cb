/*
 * Turns a tap on a chapter sub into an action that depends on the pay state held by the tab
 * presenter. An accessible state posts a CourseBuyEvent carrying the sub on the default EventBus.
 * Otherwise a not-logged-in state opens the lesson page, and an unpaid or expired course shows the
 * no-permission dialog.
 */
package com.soltetec.newstar.module.course.detail.catalog;

import android.app.Activity;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.course.CourseUtils;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper.CoursePayState;
import com.soltetec.newstar.module.course.detail.pager.BaseCourseTabPresenter;
import com.soltetec.newstar.module.course.detail.pager.CourseBuyEvent;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.CourseSubBean;

import org.greenrobot.eventbus.EventBus;

public class CourseCatalogPresenter extends LazyPresenter<BaseModel, CourseCatalogView> {

    public CourseCatalogPresenter(BaseModel model, CourseCatologFragment mvpView) {
        super(model, mvpView);
    }

    protected void handleChapterClick(BaseCourseTabPresenter tabPresenter, CourseSubBean subBean, Activity root) {
        if (CoursePaymentHelper.isAccessible(tabPresenter.getCourseState())) {
            EventBus.getDefault().post(new CourseBuyEvent(subBean));
        } else {
            CoursePayState state = tabPresenter.getCourseState();
            // Inaccessible states other than the three checked here fall through with no action.
            // subBean may be null when the tapped position was out of range, and the posted event
            // then carries null.
            if (state == CoursePayState.NO_LOGIN) {
                CourseUtils.openLessonPage(root);
            } else if (state == CoursePayState.UN_PAY_COURSE ||
                    state == CoursePayState.COURSE_OUT_DATE) {
                CourseUtils.showNoPermissionDialog(root);
            }
        }
    }
}
