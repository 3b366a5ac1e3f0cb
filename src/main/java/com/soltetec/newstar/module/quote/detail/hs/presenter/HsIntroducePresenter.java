/*
 * Loads the A-share introduction page for QuoteIntroView with two independent network requests
 * that loadData starts together. The first posts a JSON body carrying the market code. On a usable
 * reply it hands the result to the view one section at a time, and any failure there switches the
 * view to its error state. The second fetches the company's managers by market and code and gives
 * the view their list, or null. Each loadData call first cancels both requests from the previous
 * call, so only the latest pair can reach the view.
 */
package com.soltetec.newstar.module.quote.detail.hs.presenter;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.quote.detail.hs.view.QuoteIntroView;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.sina.ggt.httpprovider.HsCompanyMasterResult;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.quote.HsIntroduceResult;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 简况: the company profile, main indexes, equity, dividends and main business (one request,
 * body {"Ei": <market code>}) and the company's managers (a second request).
 */
public class HsIntroducePresenter extends NBRxPresenter<BaseModel, QuoteIntroView> {

    /**
     * Both subscriptions are kept so that the next loadData can cancel the earlier pair before
     * their replies arrive.
     */
    private Subscription introSubscription;
    private Subscription masterSubscription;

    public HsIntroducePresenter(QuoteIntroView view) {
        super(new BaseModel(), view);
    }

    public void loadData(String marketCode, String market, String code) {
        if (introSubscription != null) {
            introSubscription.unsubscribe();
        }
        if (masterSubscription != null) {
            masterSubscription.unsubscribe();
        }
        // If put throws, the exception is only printed, and the body goes out as an empty JSON
        // object.
        JSONObject postObj = new JSONObject();
        try {
            postObj.put("Ei", marketCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postObj.toString());
        introSubscription = HttpApiFactory.getQuoteListApi().getHsIntroduction(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HsIntroduceResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                    }

                    @Override
                    public void onNext(HsIntroduceResult result) {
                        // Only errorCode 0 with data counts; anything else offers a retry.
                        if (result.errorCode != 0 || result.data == null) {
                            view.showError();
                            return;
                        }
                        HsIntroduceResult.HsIntroduce intro = result.data;
                        // showContent runs before the sections are filled. Profile and equity are
                        // skipped when null, but main index, dividends and main business go to the
                        // view even when they are null.
                        view.showContent();
                        if (intro.companyProfile != null) {
                            view.showCompanyProfile(intro.companyProfile);
                        }
                        view.showMainIndex(intro.mainIndex);
                        if (intro.shareholderEquity != null) {
                            view.showShareholderEquity(intro.shareholderEquity);
                        }
                        view.showDividends(intro.dividendsDistribution);
                        view.showMainBusiness(intro.mainBusinessComposition);
                    }
                });
        masterSubscription = HttpApiFactory.getQuoteListApi().getHsCorpManager(market, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HsCompanyMasterResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A managers failure never reaches the error state, so this request cannot
                        // hide the rest of the page. An error gives the view null here.
                        view.showCompanyMasters(null);
                    }

                    @Override
                    public void onNext(HsCompanyMasterResult result) {
                        // A non-zero errorCode also gives null. With errorCode 0 the data goes
                        // through as it is, which may itself be null.
                        view.showCompanyMasters(result.errorCode == 0 ? result.data : null);
                    }
                });
        // Both subscriptions are handed to the base presenter only after both subscribe calls have
        // been made.
        addSubscription(introSubscription);
        addSubscription(masterSubscription);
    }
}
