/*
 * Contract the presenter uses to move the introduction screen through loading, content, error and
 * result.
 */
package com.soltetec.newstar.module.course.detail.introduce;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;

public interface CourseIntroView extends BaseView {
    void showIntroduce(CourseIntroduceData data);
    void showLoading();
    void showContent();
    void showError();
}
