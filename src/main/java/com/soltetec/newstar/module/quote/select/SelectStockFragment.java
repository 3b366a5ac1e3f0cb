/*
 * A screen that shows two yields: a hot-stock yield estimated locally from a ProfitStock snapshot
 * plus live quotes, and a quantified yield received as an event. When it becomes visible it
 * registers on EventBus, starts QuantificatHistoryPoller, requests a ProfitStock that fills quotes
 * and subscribes the quote socket, and shows an optional ad. When it becomes invisible it drops
 * pending refreshes, unregisters, cancels requests and closes the socket. Quote events overwrite
 * entries in quotes and schedule refreshTask, which recomputes the sum of changes and
 * profitPercent and then updates the hot-stock text.
 */
package com.soltetec.newstar.module.quote.select;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.bumptech.glide.Glide;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.select.quantificat.QuantificatYieldEvent;
import com.soltetec.newstar.module.quote.select.quantificat.QuantificatHistoryPoller;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.provider.tracking.RepositoryProvider;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.newstar.support.util.TrackNavigationUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.ProfitStock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class SelectStockFragment extends NBLazyFragment {

    /**
     * The delay in milliseconds for postDelayed. Quote events that arrive within it share one
     * refresh.
     */
    private static final int REFRESH_INTERVAL = 1000;
    @BindView(R.id.img_ad)
    ImageView adImage;
    @BindView(R.id.tv_data_hot_stock)
    TextView hotStockText;
    @BindView(R.id.tv_data_quantificat)
    TextView quantificatText;
    /**
     * The keys are the market codes of the latest ProfitStock. onQuotationEvent updates only codes
     * already present.
     */
    private Map<String, Quotation> quotes = new HashMap<>();
    /**
     * A value of 0 makes computeProfit return early and leave profitPercent unchanged.
     */
    private double allProfit;
    private double upDownSum;
    private double profitPercent;
    private double quantificatValue;
    /**
     * Set while refreshTask is posted, so at most one refresh is pending at a time.
     */
    private boolean refreshScheduled;
    private SocketSubscription quoteSocket;
    private Subscription pendingSubscription;
    private Subscription profitSubscription;
    private Unbinder unbinder;
    /**
     * A no-argument Handler posts to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler();
    /**
     * In computeUpDownSum, -1 gives a sum of 0, 0 halves the sum, and any other value keeps it
     * whole.
     */
    private int position;

    private void applyProfitStock(ProfitStock profitStock) {
        // The previous socket is closed first, so quotes from an earlier snapshot's codes stop
        // arriving.
        stopQuoteSocket();
        this.allProfit = profitStock.allProfit;
        this.position = profitStock.position;
        List<String> markCodeList = profitStock.marketCodes;
        this.quoteSocket = QuotationSocketFactory.subscribe(markCodeList.toArray(new String[markCodeList.size()]));
    }

    private void unsubscribeQuietly(Subscription subscription) {
        // A null subscription, or one already unsubscribed, is left alone, so this can be called
        // at any time.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @SensorsDataInstrumented
    private void onAdImageClick(View view) {
        NavigationRouter.openUrl(getContext(), RepositoryProvider.getInstance().getSixAdRepository().getAd().selectStockAd.jump);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void cancelRequests() {
        unsubscribeQuietly(pendingSubscription);
        unsubscribeQuietly(profitSubscription);
    }

    private void loadProfitStocks() {
        // Cancels any earlier request, so its late result cannot overwrite quotes after this one.
        unsubscribeQuietly(profitSubscription);
        profitSubscription = RepositoryProvider.getInstance().getProfitRepository().get()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<ProfitStock>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                    }

                    @Override
                    public void onNext(ProfitStock profitStock) {
                        if (profitStock != null) {
                            // Without this, codes from an earlier snapshot would keep counting in
                            // the sum and the average.
                            quotes.clear();
                            if (profitStock.marketCodes != null && profitStock.marketCodes.size() > 0) {
                                for (String marketCode : profitStock.marketCodes) {
                                    // The placeholder registers the key so that onQuotationEvent
                                    // accepts later quotes for that code.
                                    quotes.put(marketCode, new Quotation());
                                }
                                applyProfitStock(profitStock);
                            } else {
                                // With no codes, quotes stays empty and the refresh shows
                                // allProfit with no quote change.
                                scheduleRefresh();
                            }
                        }
                    }
                });
    }

    private void updateHotStockText() {
        String text = QuotationFormatter.formatSignedPercent(profitPercent, false, 2);
        int color = QuotationFormatter.getPriceColor(NBApplication.getInstance(), (float) profitPercent);
        // The view is null after onDestroyView unbinds, so late refreshes skip the update.
        if (hotStockText != null) {
            // The sign is stripped from the text, so the direction shows only through the colour
            // that getPriceColor picks from the value.
            hotStockText.setText(text.replace("+", ""));
            hotStockText.setTextColor(color);
        }
    }

    private void updateQuantificatText() {
        String text = QuotationFormatter.formatSignedPercent(quantificatValue, false, 2);
        int color = QuotationFormatter.getPriceColor(NBApplication.getInstance(), (float) quantificatValue);
        if (quantificatText != null) {
            quantificatText.setText(text.replace("+", ""));
            quantificatText.setTextColor(color);
        }
    }

    /**
     * 计算股票涨跌幅的加和
     */
    private double computeUpDownSum() {
        // Example: changes of 2.0, -100.0 and 3.0 give upsum 5.0. A change of exactly -100 counts
        // as 0. Position 0 then gives 2.5, position -1 gives 0, and any other position gives 5.0.
        double sum = 0.0D;
        double upsum = 0.0D;
        //全部股票涨跌幅的加和
        for (String code : quotes.keySet()) {
            upsum += quotes.get(code).upDownPercent == -100.0D ? 0.0D : quotes.get(code).upDownPercent;
        }
        if (this.position != -1) {
            if (this.position == 0) {
                sum = upsum / 2.0D;
            } else {
                sum = upsum;
            }
        }
        return sum;
    }

    private void computeProfit() {
        if (this.allProfit == 0.0D)
            return;
        double sum;
        if (quotes.size() != 0) {
            // Scales allProfit by one plus the average change in percent. With allProfit 1.2,
            // upDownSum 3.0 and 2 quotes, 1.2 * (1 + 3 / 200) gives 1.218, so profitPercent
            // becomes 21.8.
            sum = allProfit * (1 + upDownSum / (quotes.size() * 100));
        } else {
            sum = allProfit;
        }
        profitPercent = (sum - 1) * 100;
    }

    private Runnable refreshTask = new Runnable() {
        public void run() {
            upDownSum = computeUpDownSum();
            computeProfit();
            updateHotStockText();
            // The flag is cleared last, so events arriving after this run schedule a new refresh.
            refreshScheduled = false;
        }
    };

    private void stopQuoteSocket() {
        if (quoteSocket != null) {
            quoteSocket.unsubscribe();
        }
        // Clearing the flag lets the next quote schedule a refresh again.
        refreshScheduled = false;
    }

    @Override
    protected boolean shouldUseStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_stock;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        //注册EventBus
        EventBus.getDefault().register(this);

        //获取量化收益率
        QuantificatHistoryPoller.start();

        loadProfitStocks();
        // The ad is shown only when the online config flag is set, and the same placeholder image
        // covers both loading and failure.
        if (OnlineConfigUtil.getAdParams(getContext()).showSelectAd) {
            adImage.setVisibility(View.VISIBLE);
            adImage.setOnClickListener(this::onAdImageClick);
            Glide.with(adImage.getContext())
                    .load(RepositoryProvider.getInstance().getSixAdRepository().getAd().selectStockAd.link)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.mipmap.ad_placeholder_opt_select)
                            .error(R.mipmap.ad_placeholder_opt_select))
                    .into(adImage);
        } else {
            adImage.setVisibility(View.GONE);
        }
        //获取广告
        RepositoryProvider.getInstance().getSixAdRepository().preload();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // A null token removes every posted callback, including a pending refreshTask.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        cancelRequests();
        stopQuoteSocket();
    }

    public void scheduleRefresh() {
        // Coalesces bursts: further calls while a refresh is pending add nothing.
        if (!refreshScheduled) {
            refreshScheduled = true;
            this.handler.postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are gone, which is why the text updates check for null.
        unbinder.unbind();
    }

    /**
     * 量化收益率
     */
    @Subscribe
    public void onQuantificateEvent(QuantificatYieldEvent event) {
        quantificatValue = event.hotStockYield;
        updateQuantificatText();
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder event) {
        // Events with no quotation, or for codes outside the current snapshot, are ignored.
        if (event.quotation != null && quotes.containsKey(event.quotation.getMarketCode())) {
            quotes.put(event.quotation.getMarketCode(), event.quotation);
            scheduleRefresh();
        }
    }

    @OnClick({R.id.block_multi_stock, R.id.block_hot_stock, R.id.block_concept_stock, R.id.block_quantificat})
    public void onRgtjClick(View v) {
        // Each block opens its own screen and passes the same source tag "xuangu".
        switch (v.getId()) {
            case R.id.block_multi_stock:
                TrackNavigationUtil.startDuokong(getActivity(), "xuangu");
                break;
            case R.id.block_hot_stock:
                TrackNavigationUtil.startHotNugget(getActivity(), "xuangu");
                break;
            case R.id.block_concept_stock:
                TrackNavigationUtil.startGainian(getActivity(), "xuangu");
                break;
            case R.id.block_quantificat:
                TrackNavigationUtil.startQuantificat(getActivity(), "xuangu");
                break;
        }
    }
}
