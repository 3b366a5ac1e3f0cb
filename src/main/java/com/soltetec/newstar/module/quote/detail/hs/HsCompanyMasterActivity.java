/*
 * Shows the managers of an A-share in a full-screen list. newIntent packs the Quotation that
 * onCreate reads back for the title and the request. loadMasters asks by market and code on the io
 * scheduler and, on the main thread, switches the ProgressContent between progress, error, empty
 * and content. Tapping the error page repeats the request, and onDestroy cancels a request still
 * pending.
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
import com.soltetec.newstar.module.quote.detail.hs.adapater.HsCompanyMasterAdapter;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HsCompanyMasterResult;
import com.sina.ggt.httpprovider.HttpApiFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公司高管 of an A-share: every manager.
 */
public class HsCompanyMasterActivity extends NBBaseActivity {

    private Quotation quotation;
    private ProgressContent progressContent;
    private HsCompanyMasterAdapter adapter;
    private Subscription subscription;

    /**
     * The extra key must match the one read in onCreate, and the Quotation travels as a
     * Parcelable.
     */
    public static Intent newIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, HsCompanyMasterActivity.class);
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
        titleBar.setTitle(getString(R.string.quote_detail_master_title));
        titleBar.setSmallTitle((quotation.name + " " + quotation.getMarketCode()).toUpperCase());
        progressContent = findViewById(R.id.progress_content);
        // Tapping the empty page does nothing; tapping the error page repeats the request.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                loadMasters();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HsCompanyMasterAdapter();
        recyclerView.setAdapter(adapter);
        loadMasters();
    }

    /**
     * Cancels the earlier request first, so a retry tap cannot leave two responses racing to fill
     * the same adapter.
     */
    private void loadMasters() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressContent.showProgress();
        // Unlike the dividend screen, this request sends market and code as separate arguments
        // instead of a JSON body.
        subscription = HttpApiFactory.getQuoteListApi().getHsCorpManager(quotation.market, quotation.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HsCompanyMasterResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressContent.showError();
                    }

                    @Override
                    public void onNext(HsCompanyMasterResult result) {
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
