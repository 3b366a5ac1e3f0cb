/*
 * Drives the introduction tab. loadIntroduce fetches the course introduction on an IO thread and
 * hands the result back to the view on the main thread, fillCards turns the response into the
 * adapter's two content cards, and handleStudyClick routes a study-button tap by login and payment
 * state. The presenter keeps no state of its own; the course state it reads lives in the shared
 * tab presenter.
 */
package com.soltetec.newstar.module.course.detail.introduce;

import android.app.Activity;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.newstar.module.course.CourseUtils;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper.CoursePayState;
import com.soltetec.newstar.module.course.detail.pager.BaseCourseTabPresenter;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseIntroPresenter extends LazyPresenter<BaseModel, CourseIntroView>{

    public CourseIntroPresenter(BaseModel prevPresenter, CourseIntroFragment fragment) {
        super(prevPresenter, fragment);
    }

    /**
     * When not logged in, the lesson page opens and the method stops; when logged in, only unpaid
     * or expired courses show the no-permission dialog, and every other state does nothing.
     */
    protected void handleStudyClick(BaseCourseTabPresenter detail, Activity activity) {

        if(detail == null || activity == null){
            return;
        }

        if(!CourseUtils.isLoggedIn()){
            CourseUtils.openLessonPage(activity);
            return;
        }

        CoursePayState state = detail.getCourseState();
        if (state == CoursePayState.UN_PAY_COURSE || state == CoursePayState.COURSE_OUT_DATE) {
            CourseUtils.showNoPermissionDialog(activity);
        }

    }

    /**
     * Replaces the adapter's data with exactly two cards: the first carries the text from
     * attributes.suitableCrowd, the second the introduction text and image. Expects introduce.data
     * and its attributes to be non-null; showIntroduce checks data before calling.
     */
    protected void fillCards(CourseIntroduceCardAdapter introAdapter, CourseIntroduceData introduce){
        List<IntroItem> cards = new ArrayList<>();

        IntroItem headCard = new IntroItem();
        headCard.title = "适用人群";
        headCard.content = introduce.data.attributes.suitableCrowd;
        cards.add(headCard);

        IntroItem itemCard = new IntroItem();
        itemCard.title = "课程介绍";
        itemCard.content = introduce.data.introduction;
        itemCard.imageUrl = introduce.data.introductionImage;
        cards.add(itemCard);
        introAdapter.setNewData(cards);
    }

    /**
     * showLoading is called before the request. On success showContent runs before showIntroduce;
     * on error only showError runs.
     */
    public void loadIntroduce(String courseNo){
        view.showLoading();
        // The user's phone, the package name and the course number go into the request, and the
        // response is delivered on the main thread so the view can be touched directly.
        HttpApiFactory.getNewStockApi()
                .getCourseIntroduce(CourseUtils.getUserPhone(), courseNo, PackageNames.getSuperstarsPackage(), "200")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<CourseIntroduceData>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        view.showError();
                    }

                    @Override
                    public void onNext(CourseIntroduceData introduce) {
                        view.showContent();
                        view.showIntroduce(introduce);
                    }
                });
    }
}
