/*
 * Shows the dividend history of an A-share in a full-screen list. newIntent packs the Quotation
 * that onCreate reads back for the title and the request. loadDividends posts a JSON body on the
 * io scheduler and, on the main thread, switches the ProgressContent between progress, error,
 * empty and content. Tapping the error page repeats the request, and onDestroy cancels a request
 * still pending.
 */
package com.soltetec.newstar.module.quote.detail.hs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.hs.adapater.HsComDividentAdapter;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.quote.HsDividendDistributionResult;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分红配送 of an A-share: every distribution. The request body is {"Ei": <market code>}.
 */
public class HsComDividentActivity extends NBBaseActivity {

    private Quotation quotation;
    private ProgressContent progressContent;
    private HsComDividentAdapter adapter;
    private Subscription subscription;

    /**
     * The extra key must match the one read in onCreate, and the Quotation travels as a
     * Parcelable.
     */
    public static Intent newIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, HsComDividentActivity.class);
        intent.putExtra("quotation_data", quotation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail_list);
        // The activity expects to be started through newIntent, because the title line below reads
        // quotation without a null check.
        quotation = getIntent().getParcelableExtra("quotation_data");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.quote_detail_dividend_title));
        // The name and market code are joined by a space and upper-cased as one string.
        titleBar.setSmallTitle((quotation.name + " " + quotation.getMarketCode()).toUpperCase());
        progressContent = findViewById(R.id.progress_content);
        // Tapping the empty page does nothing; tapping the error page repeats the request.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                loadDividends();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is the theme source that the adapter uses to colour the plan text.
        adapter = new HsComDividentAdapter(this);
        recyclerView.setAdapter(adapter);
        loadDividends();
    }

    /**
     * Cancels the earlier request first, so a retry tap cannot leave two responses racing to fill
     * the same adapter.
     */
    private void loadDividends() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressContent.showProgress();
        JSONObject postObj = new JSONObject();
        try {
            postObj.put("Ei", quotation.getMarketCode());
        } catch (JSONException e) {
            // If put fails, the object stays empty and the body is sent as an empty JSON object.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postObj.toString());
        subscription = HttpApiFactory.getQuoteListApi().getHsDividendDistribution(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HsDividendDistributionResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressContent.showError();
                    }

                    @Override
                    public void onNext(HsDividendDistributionResult result) {
                        // A non-zero errorCode shows the same error page as a network failure, and
                        // a null or empty list shows the empty page. Only a non-empty list fills
                        // the adapter and reveals the content.
                        if (result.errorCode != 0) {
                            progressContent.showError();
                        } else if (result.data == null || result.data.isEmpty()) {
                            progressContent.showEmpty();
                        } else {
                            adapter.setData(result.data);
                            progressContent.showContent();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late response from touching views of an activity that is already
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
