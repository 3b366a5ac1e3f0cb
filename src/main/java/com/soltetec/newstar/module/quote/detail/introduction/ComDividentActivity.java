/*
 * Lists every dividend distribution of one stock on its own screen. createIntent puts the
 * quotation into the intent. onCreate reads it back, titles the bar with the stock's name and
 * market code, wires the retry and the list, and starts loadDividents. That method requests only
 * the dividend part of the F10 data for the market code and moves the progress view to error,
 * empty or content. The single request subscription is kept so that a retry or onDestroy can
 * cancel it.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分红配送: every distribution of the stock, from the F10 data.
 */
public class ComDividentActivity extends NBBaseActivity {

    private Quotation quotation;
    private ProgressContent progressContent;
    private ComDividentAdapter adapter;
    private Subscription subscription;

    public static Intent createIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, ComDividentActivity.class);
        // Stored under "quotation_data", the key onCreate reads. onCreate dereferences that
        // quotation straight away, so callers are expected to open this screen through this
        // method.
        intent.putExtra("quotation_data", quotation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail_list);
        quotation = getIntent().getParcelableExtra("quotation_data");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.quote_detail_dividend_title));
        // Name and market code are joined by a space and upper-cased; for example, a name "Abc"
        // with market code "sz01" becomes "ABC SZ01".
        titleBar.setSmallTitle((quotation.name + " " + quotation.getMarketCode()).toUpperCase());
        progressContent = findViewById(R.id.progress_content);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                // Retry reruns the whole request. The empty state offers no action.
                loadDividents();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComDividentAdapter(this);
        recyclerView.setAdapter(adapter);
        loadDividents();
    }

    /**
     * Cancels any in-flight request first, so only the latest reply updates the view. A failed
     * request shows the error state, and a reply whose list is null or empty shows the empty
     * state.
     */
    private void loadDividents() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressContent.showProgress();
        subscription = HttpApiFactory.getYwaSinaProxyApi()
                .getF10Result(new F10Param.Builder(quotation.getMarketCode()).withComDividents().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<F10Result>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        progressContent.showError();
                    }

                    @Override
                    public void onNext(F10Result result) {
                        if (result.comDividents == null || result.comDividents.isEmpty()) {
                            progressContent.showEmpty();
                            return;
                        }
                        // setDividents already notifies the adapter, so only the state switch is
                        // left here.
                        adapter.setDividents(result.comDividents);
                        progressContent.showContent();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so that no reply reaches the progress view or the adapter after the
        // activity is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
