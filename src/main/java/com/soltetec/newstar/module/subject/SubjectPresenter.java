/*
 * Loads the stock list for a topic and pushes it to a SubjectView. Each loadSubjects call first
 * calls the base clearSubscriptions and then starts a request that runs on the IO scheduler and
 * delivers its result on the main thread. The new subscription is registered with the base class,
 * and onDestroy clears the subscriptions again.
 */
package com.soltetec.newstar.module.subject;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.ToastUtil;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ChoiceMainSubject;
import com.sina.ggt.httpprovider.data.Result;

import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SubjectPresenter extends LazyPresenter<BaseModel, SubjectView> {

    private Subscription subscription;

    public SubjectPresenter(@Nullable BaseModel baseModel, @Nullable SubjectView view) {
        super(baseModel, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearSubscriptions();
    }

    public final void loadSubjects(@Nullable String topicId) {
        clearSubscriptions();
        requestSubjects(topicId);
    }

    private final void requestSubjects(String topicId) {
        // A null result is ignored. A result that fails isNewSuccess shows its message as a toast
        // and leaves the view untouched.
        subscription = HttpApiFactory.getNewStockApi().getSubjectsStockList(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<ChoiceMainSubject>>() {
                    @Override
                    public void onNext(Result<ChoiceMainSubject> t) {
                        if (t != null) {
                            if (t.isNewSuccess()) {
                                // On success the view is told showContent first, then given the
                                // data.
                                view.showContent();
                                view.showSubjects(t.data);
                            } else {
                                ToastUtil.show(t.message);
                            }
                        }
                    }
                });
        // Registering the subscription with the base presenter puts it within reach of the
        // clearSubscriptions calls in loadSubjects and onDestroy.
        addSubscription(subscription);
    }
}
