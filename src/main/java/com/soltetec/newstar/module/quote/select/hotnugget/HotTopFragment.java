/*
 * Fills the top panel with today's average profit, pushed by a ProfitMonitor, and a position
 * suggestion fetched when the view is created. initViews runs from onViewCreated and creates the
 * monitor, which onVisible starts and onInvisible stops, so it runs only while the fragment is
 * visible. The suggestion request's subscription is kept so that a new request or onDestroy can
 * cancel it.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.select.profit.ProfitMonitor;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.TodayPosition;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HotTopFragment extends NBLazyFragment implements ProfitMonitor.ProfitListener {

    private ProfitMonitor profitMonitor;
    private TextView profitView;
    private TextView suggestView;
    private Subscription subscription;

    public static HotTopFragment newInstance() {
        return new HotTopFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadTodayPosition();
    }

    /**
     * Creates the monitor used by onVisible and onInvisible, so those callbacks rely on this
     * having run first.
     */
    private void initViews(View view) {
        profitMonitor = new ProfitMonitor();
        profitMonitor.setListener(this);
        profitView = (TextView) view.findViewById(R.id.tv_today_profit);
        suggestView = (TextView) view.findViewById(R.id.tv_today_suggest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_top, container, false);
    }

    /**
     * Shows the average as a signed percent formatted by QuotationFormatter. The null check covers
     * calls that arrive before initViews has bound profitView.
     */
    @Override
    public void onAverageChanged(double value) {
        String display = QuotationFormatter.formatSignedPercent(value, false, 2);
        if (profitView != null) {
            profitView.setText(display);
        }
    }

    @Override
    public void onQuantificateChanged(double value) {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        profitMonitor.start();
    }


    @Override
    public void onInvisible() {
        super.onInvisible();
        profitMonitor.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late result from calling showSuggestion after the fragment is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Maps position 1, 0 and -1 to the full, half and no-position strings. Any other value leaves
     * the text null, which a TextView shows as empty.
     */
    private void showSuggestion(int position) {
        String suggestContent = null;
        switch (position) {
            case 0:
                suggestContent = getResources().getString(R.string.text_index_position_suggest_half);
                break;
            case 1:
                suggestContent = getResources().getString(R.string.text_index_position_suggest_all);
                break;
            case -1:
                suggestContent = getResources().getString(R.string.text_index_position_suggest_no);
                break;
        }
        suggestView.setText(suggestContent);
    }

    /**
     * 今日操作建议
     */
    private void loadTodayPosition() {
        // Cancels any earlier request first, so only the newest result updates the suggestion.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // The result is observed on the main thread because showSuggestion writes to a TextView. A
        // result that is not a success leaves the suggestion unchanged.
        subscription = HttpApiFactory.getQuoteListApi()
                .getTodayPosition()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<TodayPosition>>() {
                    @Override
                    public void onNext(SinaResult<TodayPosition> sr) {
                        handleTodayPosition(sr);
                    }
                    private void handleTodayPosition(SinaResult<TodayPosition> result) {
                        if (result.isSuccess()) {
                            TodayPosition todayPosition = result.result.data;
                            showSuggestion(todayPosition.position);
                        }
                    }
                });
    }
}
