/*
 * Shows shareholder data for one quoted security in three sections: the LiftingSaleShares block,
 * the circulating major holders and the largest holders. onCreate reads the Quotation from the
 * launching intent, sets the title and creates one HsStockHolderAdapter per list. It then calls
 * loadShareHolders with the quotation's market code. loadShareHolders posts a JSON body to the
 * quote API on an IO thread and delivers the result on the main thread. There, bindShareHolder
 * fills the sections and switches ProgressContent from progress to content, or to error on
 * failure. Tapping the error state reloads, and the single subscription field is cancelled before
 * each new request and in onDestroy.
 */
package com.soltetec.newstar.module.quote.detail.hs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.hs.adapater.HsStockHolderAdapter;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.quote.HsShareHolderResult;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HsStockHolderActivity extends NBBaseActivity {
    private HsStockHolderAdapter flowStockHolderAdapter;
    @BindView(R.id.flow_stock_holder_recycler_view)
    RecyclerView flowRecyclerView;
    @BindView(R.id.flow_stock_holder_container)
    ViewGroup flowStockHolderContainerView;
    @BindView(R.id.tv_flow_time)
    TextView flowTimeView;
    @BindView(R.id.tv_limit_time)
    TextView limitTimeView;
    @BindView(R.id.line_limit)
    View lineLimitView;
    @BindView(R.id.tv_number)
    TextView numberView;
    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.stock_holder_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.stock_holder_limit_container)
    ViewGroup stockHolderLimitContainerView;
    private HsStockHolderAdapter stockHolderAdapter;
    @BindView(com.soltetec.plutostars.R.id.tv_time)
    TextView timeView;
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_total_money_percent)
    TextView totalMoneyPercentView;
    @BindView(R.id.tv_type)
    TextView typeView;
    /**
     * Set in onCreate from the intent and read again on every retry, so it must be non-null once
     * onCreate has run.
     */
    private Quotation quotation;
    /**
     * Holds the latest request; null until the first load.
     */
    private Subscription subscription;

    /**
     * Puts the quotation under the same key onCreate reads. onCreate dereferences that value, so
     * starting this activity without the extra throws NullPointerException.
     */
    public static Intent createIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, HsStockHolderActivity.class);
        intent.putExtra("quotation_data", quotation);
        return intent;
    }

    private void bindFlowStockHolders(List<HsShareHolderResult.HsShareHolder.ShareHolder> shareHolders) {
        if (shareHolders == null || shareHolders.isEmpty()) {
            this.flowStockHolderContainerView.setVisibility(View.GONE);
            return;
        }
        // The last entry's DateTim, wrapped in parentheses, becomes the section's date label; for
        // a list of three holders it comes from the third. A null or empty list hides the whole
        // circulating-holder container instead.
        HsShareHolderResult.HsShareHolder.ShareHolder shareHolder = shareHolders.get(shareHolders.size() - 1);
        this.flowStockHolderAdapter.setShareHolders(shareHolders);
        this.flowTimeView.setText("(" + shareHolder.DateTim + ")");
        this.flowStockHolderContainerView.setVisibility(View.VISIBLE);
    }

    private void bindLimitShares(HsShareHolderResult.HsShareHolder.LiftingSaleShares shares) {
        if (shares != null) {
            this.stockHolderLimitContainerView.setVisibility(View.VISIBLE);
            this.limitTimeView.setText(shares.ListDate);
            // NewListingSkamt must be a numeric string, because Double.valueOf throws
            // NumberFormatException on anything else. NewListingRto is shown as is with a percent
            // sign appended, so it must already be a percentage.
            this.numberView.setText(QuotationFormatter.formatAmount(Double.valueOf(shares.NewListingSkamt).doubleValue()) + "股");
            this.totalMoneyPercentView.setText(shares.NewListingRto + "%");
            this.typeView.setText(shares.LimEventType);
            this.lineLimitView.setVisibility(View.VISIBLE);
            this.stockHolderLimitContainerView.setVisibility(View.VISIBLE);
            return;
        }
        // A null block hides both the divider line and the container.
        this.lineLimitView.setVisibility(View.GONE);
        this.stockHolderLimitContainerView.setVisibility(View.GONE);
    }

    /**
     * shareHolder must be non-null; onNext checks result.data before calling this.
     */
    private void bindShareHolder(HsShareHolderResult.HsShareHolder shareHolder) {
        bindLimitShares(shareHolder.LiftingSaleShares);
        bindFlowStockHolders(shareHolder.MajorShareholdersCirculation);
        bindStockHolders(shareHolder.LargestShareholder);
        this.progressContent.showContent();
    }

    /**
     * Unlike the circulating list, a null or empty list here returns early and leaves this
     * section's adapter, time label and visibility unchanged.
     */
    private void bindStockHolders(List<HsShareHolderResult.HsShareHolder.ShareHolder> shareHolders) {
        if (shareHolders == null || shareHolders.isEmpty()) {
            return;
        }
        HsShareHolderResult.HsShareHolder.ShareHolder shareHolder = shareHolders.get(shareHolders.size() - 1);
        this.stockHolderAdapter.setShareHolders(shareHolders);
        this.timeView.setText("(" + shareHolder.DateTim + ")");
    }

    private void loadShareHolders(String market) {
        // Cancelling any earlier request means only the latest response can bind views.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        this.progressContent.showProgress();
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        // The body is a JSON object with the single key Ei holding the market code. If put fails,
        // the exception is only printed and {} is sent.
        JSONObject postObj = new JSONObject();
        try {
            postObj.put("Ei", market);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postObj.toString());
        // The request runs on Schedulers.io() and every callback runs on the main thread, so the
        // handlers may touch views directly.
        this.subscription = HttpApiFactory.getQuoteListApi().getHsShareHolder(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HsShareHolderResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                HsStockHolderActivity.this.progressContent.showError();
            }

            @Override
            public void onNext(HsShareHolderResult result) {
                // Success requires both errorCode 0 and non-null data. Any other code, or missing
                // data, shows the same error state as a network failure.
                if (result.errorCode == 0 && result.data != null) {
                    HsStockHolderActivity.this.bindShareHolder(result.data);
                } else {
                    HsStockHolderActivity.this.progressContent.showError();
                }
            }
        });
    }

    private void initProgressContent() {
        this.progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                // Retries with the quotation's market code, the same argument onCreate uses.
                HsStockHolderActivity hsStockHolderActivity = HsStockHolderActivity.this;
                hsStockHolderActivity.loadShareHolders(hsStockHolderActivity.quotation.getMarketCode());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_holder);
        // ButterKnife.bind must run after setContentView so the ids exist, and before anything
        // below touches the bound fields.
        ButterKnife.bind(this);
        this.quotation = getIntent().getParcelableExtra("quotation_data");
        // The title is the name and market code joined by a space, then upper-cased; a name "ab"
        // and code "xy1" give "AB XY1".
        this.titleBar.setSmallTitle((this.quotation.name + " " + this.quotation.getMarketCode()).toUpperCase());
        initProgressContent();
        // The adapters are attached before loading starts, so the bind methods always have an
        // adapter to hand lists to.
        this.flowStockHolderAdapter = new HsStockHolderAdapter();
        this.flowRecyclerView.setAdapter(this.flowStockHolderAdapter);
        this.stockHolderAdapter = new HsStockHolderAdapter();
        this.recyclerView.setAdapter(this.stockHolderAdapter);
        loadShareHolders(this.quotation.getMarketCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a late response from binding into the destroyed activity's views.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
    }
}
