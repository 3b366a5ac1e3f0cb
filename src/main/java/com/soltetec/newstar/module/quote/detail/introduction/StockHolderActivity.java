/*
 * Shows a stock's shareholder details: lock-up expiry information, top tradable holders and top
 * holders, all from a single F10 request keyed by the market code of the Quotation passed in the
 * launch intent. onCreate binds views and creates both adapters, then loadStockHolders starts the
 * request on an IO thread. The result comes back on the main thread, where applyF10Result fills
 * three sections and swaps the progress view for content. A failed request shows the error view,
 * whose click listener reissues the same request. The single subscription field lets a new load or
 * onDestroy cancel the request in flight.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.google.gson.Gson;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.CompLimskholder;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.StockHolder;

import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StockHolderActivity extends NBBaseActivity {

    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.stock_holder_limit_container)
    ViewGroup stockHolderLimitContainerView;

    @BindView(R.id.line_limit)
    View lineLimitView;

    @BindView(R.id.flow_stock_holder_container)
    ViewGroup flowStockHolderContainerView;

    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;

    @BindView(R.id.tv_limit_time)
    TextView limitTimeView;

    @BindView(R.id.tv_number)
    TextView numberView;

    @BindView(R.id.tv_total_money_percent)
    TextView totalMoneyPercentView;

    @BindView(R.id.tv_type)
    TextView typeView;

    @BindView(R.id.tv_flow_time)
    TextView flowTimeView;

    @BindView(R.id.flow_stock_holder_recycler_view)
    RecyclerView flowRecyclerView;

    @BindView(R.id.stock_holder_recycler_view)
    RecyclerView recyclerView;

    @BindView(com.soltetec.plutostars.R.id.tv_time)
    TextView timeView;

    /**
     * Read from the launch intent in onCreate; both loading paths read its market code, so it must
     * be set before any load.
     */
    private Quotation quotation;

    /**
     * Two instances of the same adapter class, one per list, so each list keeps its own data.
     */
    private StockHolderAdapter stockHolderAdapter;
    private StockHolderAdapter flowAdapter;

    /**
     * Holds the request in flight, so a reload or onDestroy can cancel it.
     */
    private Subscription subscription;

    /**
     * The extra key must match the one onCreate reads with getParcelableExtra.
     */
    public static Intent createIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, StockHolderActivity.class);
        intent.putExtra("quotation_data", quotation);
        return intent;
    }

    /**
     * Returns null when the input is null or its type is 3, so showLimitInfo hides the lock-up
     * section. Every branch converts the loosely typed data into CompLimskholder.Data by writing
     * it to JSON with Gson and parsing it back.
     */
    private CompLimskholder.Data getLimitData(CompLimskholder limsholders) {
        if (limsholders != null && limsholders.type != 3) {
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyyMMdd");
            Gson gson = new Gson();
            CompLimskholder.Data currentData = null;
            if (limsholders.data instanceof List) {
                List list = (List) limsholders.data;
                // Type 1 scans from the end; any other type with a list uses only the first entry.
                if (limsholders.type == 1) {
                    // Newest entry still to come wins; the first entry is the fallback
                    for (int i = list.size() - 1; i >=0; i--) {
                        CompLimskholder.Data data = gson.fromJson(gson.toJson(list.get(i)), CompLimskholder.Data.class);
                        // Entry 0 is the fallback and its date is never checked. For a list of
                        // three where only entry 1 has a future listdate, entry 2 fails the check,
                        // entry 1 is returned, and entry 0 is never reached.
                        if (i == 0) {
                            currentData = data;
                        } else {
                            // listdate must match yyyyMMdd, or Joda throws an
                            // IllegalArgumentException.
                            long timStamp = dtf.parseDateTime(data.listdate).getMillis();
                            if (System.currentTimeMillis() < timStamp) {
                                return data;
                            }
                        }
                    }
                    // An empty list skips the loop and returns null here.
                    return currentData;
                } else {
                    currentData = gson.fromJson(gson.toJson(list.get(0)), CompLimskholder.Data.class);
                }
            } else {
                // Data that is not a list is taken to be a single entry.
                currentData = gson.fromJson(gson.toJson(limsholders.data), CompLimskholder.Data.class);
            }
            return currentData;
        } else {
            return null;
        }
    }

    private void applyF10Result(F10Result result) {
        showLimitInfo(result.compLimskholders);
        showFlowStockHolders(result.flowStockHolders);
        showStockHolders(result.stockHolders);

        // Runs only after all three sections are filled, so partial content is never shown.
        progressContent.showContent();
    }

    private void loadStockHolders(String marketCode) {
        // Cancelling first keeps a slower earlier response from overwriting this one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressContent.showProgress();
        // The request runs on the IO scheduler, and the observeOn switch is what allows onNext to
        // touch views.
        subscription = HttpApiFactory.getYwaSinaProxyApi().getF10Result(new F10Param.Builder(marketCode).withStockHolder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<F10Result>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        // The error view offers retry, which runs loadStockHolders again through
                        // onErrorClick.
                        progressContent.showError();
                    }

                    @Override
                    public void onNext(F10Result f10Result) {
                        applyF10Result(f10Result);
                    }
                });
    }

    /**
     * Takes only the first report date in the map; LinkedHashMap keeps insertion order, so this is
     * the first key the response inserted. A null or empty map hides the whole section.
     */
    private void showFlowStockHolders(LinkedHashMap<String, List<StockHolder>> flowStockHolders) {
        if (flowStockHolders == null || flowStockHolders.isEmpty()) {
            flowStockHolderContainerView.setVisibility(View.GONE);
            return;
        }
        String time = flowStockHolders.keySet().iterator().next();
        List<StockHolder> list = flowStockHolders.get(time);
        // A trailing entry without a holder name is not shown
        if (TextUtils.isEmpty(list.get(list.size() - 1).shholdername)) {
            // subList gives a view over the same list, not a copy.
            list = list.subList(0, list.size() - 1);
        }
        // The adapter adds its own title row above these entries.
        flowAdapter.setStockHolders(list);
        flowTimeView.setText("(" + time + ")");
        flowStockHolderContainerView.setVisibility(View.VISIBLE);
    }

    private void showLimitInfo(CompLimskholder compLimskholders) {
        CompLimskholder.Data limsholders = getLimitData(compLimskholders);
        if (limsholders != null) {
            stockHolderLimitContainerView.setVisibility(View.VISIBLE);
            limitTimeView.setText(limsholders.getLimitTime());
            // Suffixes the formatted share count with 股 (shares); the ratio below gets a percent
            // sign.
            numberView.setText(QuotationFormatter.formatAmount(Double.valueOf(limsholders.newlistingskamt)) + "股");
            totalMoneyPercentView.setText(QuotationFormatter.formatSignedPercent(Double.valueOf(limsholders.newlistingrto), false, 2) + "%");
            typeView.setText(limsholders.limeventtype);

            // The divider line follows the same visibility as the container.
            lineLimitView.setVisibility(View.VISIBLE);
            stockHolderLimitContainerView.setVisibility(View.VISIBLE);
        } else {
            lineLimitView.setVisibility(View.GONE);
            stockHolderLimitContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the tradable list, an empty result does not hide this section; the adapter keeps its
     * title row and any earlier data.
     */
    private void showStockHolders(LinkedHashMap<String, List<StockHolder>> stockHolders) {
        if (stockHolders == null || stockHolders.isEmpty()) {
            return;
        }
        String time = stockHolders.keySet().iterator().next();
        List<StockHolder> list = stockHolders.get(time);
        // A trailing entry without a holder name is not shown
        if (TextUtils.isEmpty(list.get(list.size() - 1).shholdername)) {
            list = list.subList(0, list.size() -1);
        }
        stockHolderAdapter.setStockHolders(list);
        timeView.setText("(" + time + ")");
    }

    private void setupProgressContent() {
        // The empty-click callback does nothing; only the error view triggers a reload.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {

            }

            @Override
            public void onErrorClick() {
                loadStockHolders(quotation.getMarketCode());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_holder);
        ButterKnife.bind(this);

        // This must come before setupProgressContent and loadStockHolders, which both read
        // quotation.
        quotation = getIntent().getParcelableExtra("quotation_data");

        titleBar.setSmallTitle((quotation.name + " " + quotation.getMarketCode()).toUpperCase());
        setupProgressContent();

        // Both adapters are created before the first load, because the result callback passes data
        // to them.
        flowAdapter = new StockHolderAdapter();
        flowRecyclerView.setAdapter(flowAdapter);

        stockHolderAdapter = new StockHolderAdapter();
        recyclerView.setAdapter(stockHolderAdapter);
        loadStockHolders(quotation.getMarketCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending response from reaching views after the activity is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
