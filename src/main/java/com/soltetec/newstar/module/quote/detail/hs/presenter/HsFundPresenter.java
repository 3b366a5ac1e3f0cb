/*
 * Fetches the A-share main fund flow for a given market code and passes it to HsFundView.
 * fetchFundData cancels any earlier request and shows loading. It then posts a JSON body on the io
 * scheduler and reports the data or an error on the main thread.
 */
package com.soltetec.newstar.module.quote.detail.hs.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.quote.detail.hs.contract.HsFundView;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.quote.HsFundResult;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资金流向: the main fund flow of the last days. The request body is {"Ei": <market code>}.
 */
public class HsFundPresenter extends LazyPresenter<BaseModel, HsFundView> {

    /**
     * The request in flight, cancelled before a new one so an older response cannot overwrite a
     * newer one.
     */
    private Subscription subscription;

    public HsFundPresenter(HsFundView view) {
        super(new BaseModel(), view);
    }

    /**
     * The market code comes from the caller, and the presenter keeps no stock of its own, so each
     * call may target a different one.
     */
    public void fetchFundData(String marketCode) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        view.showLoading();
        JSONObject postObj = new JSONObject();
        try {
            postObj.put("Ei", marketCode);
        } catch (JSONException e) {
            // If put fails, the object stays empty and the body is sent as an empty JSON object.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postObj.toString());
        subscription = HttpApiFactory.getQuoteListApi().getHsFund(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HsFundResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures land here and show the same error page as a
                        // non-zero errorCode.
                        view.showError();
                    }

                    @Override
                    public void onNext(HsFundResult result) {
                        // Only errorCode 0 counts as success; an empty list shows the empty page.
                        if (result.errorCode == 0) {
                            view.showFundData(result.data);
                        } else {
                            view.showError();
                        }
                    }
                });
        // Also registered with the base presenter besides being kept in the field used for
        // cancelling.
        addSubscription(subscription);
    }
}
