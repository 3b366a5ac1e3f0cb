/*
 * Computes a live profit rate from a profit-stock snapshot plus streaming quotes. start registers
 * on EventBus and fetches a ProfitStock, which sets allProfit, position and the tracked market
 * codes, then subscribes a quote socket. Quotes for tracked codes arrive as QuotationHolder
 * events; each one schedules a throttled refresh that averages the percent changes and turns them
 * into profitRate for the listener. Quantificate yield events are forwarded to the listener
 * directly. start and stop are meant to be called in pairs, with setListener called before any
 * event arrives.
 */
package com.soltetec.newstar.module.quote.select.profit;

import android.os.Handler;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.tracking.RepositoryProvider;
import com.sina.ggt.httpprovider.data.ProfitStock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收益计算
 */
public class ProfitMonitor {
    private Subscription stockSubscription;
    private Subscription quotationSubscription;
    private ProfitListener listener;

    /**
     * A value of -1 gives a zero average, 0 halves the summed change, and any other value uses the
     * sum as is.
     */
    private int position;
    private double allProfit;

    /**
     * Keys are the tracked market codes from the latest ProfitStock. Only quotes whose code is
     * already a key are accepted.
     */
    private Map<String, Quotation> quotationMap = new HashMap<>();
    private double quantificateValue;
    private double averagePercent;
    private double profitRate;
    private Subscription quotationSocket;
    /**
     * True while a refresh is posted, so bursts of quotes within one second cause only one
     * recalculation.
     */
    private boolean pending;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the refresh runs on
     * that thread.
     */
    private Handler handler = new Handler();
    private SocketSubscription socketSubscription;

    public interface ProfitListener {
        void onAverageChanged(double averagePercent);

        void onQuantificateChanged(double quantificateValue);
    }

    private void updateStock(ProfitStock mStock) {
        // Cancels the previous socket before subscribing to the new code list.
        stopQuotationSocket();

        allProfit = mStock.allProfit;
        position = mStock.position;
        List<String> marketCodes = mStock.marketCodes;
        String[] sources = marketCodes.toArray(new String[marketCodes.size()]);
        socketSubscription = QuotationSocketFactory.subscribeQuotations(sources);
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void subscribeQuotes() {
        // Drops any earlier fetch so only one request result updates the state.
        unsubscribe(quotationSocket);

        quotationSocket = RepositoryProvider.getInstance().getProfitRepository()
                .get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<ProfitStock>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                    }

                    @Override
                    public void onNext(ProfitStock stock) {
                        if (stock != null) {
                            // The map is rebuilt with empty Quotation placeholders, so codes from
                            // an older list are no longer accepted.
                            quotationMap.clear();
                            List<String> marketCodes = stock.marketCodes;
                            if (stock.marketCodes == null || marketCodes.size() <= 0) {
                                // With no codes, a refresh is still scheduled so the listener gets
                                // a value computed from an empty map.
                                scheduleRefresh();
                            } else {
                                for (String marketCode : stock.marketCodes) {
                                    quotationMap.put(marketCode, new Quotation());
                                }
                                updateStock(stock);
                            }
                        }
                    }
                });
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            averagePercent = calcAveragePercent();
            //更新收益率
            calcProfitRate();

            // The value passed to onAverageChanged is profitRate, not averagePercent.
            listener.onAverageChanged(profitRate);

            pending = false;
        }
    };

    private double calcAveragePercent() {
        double averagePercent = 0;
        double totalRate = 0d;
        for (String marketCode : quotationMap.keySet()) {
            Quotation quotation = quotationMap.get(marketCode);
            // A change of exactly -100 is counted as 0. Example: changes of 2.0 and 4.0 sum to
            // 6.0, giving an average of 3.0 when position is 0 and 6.0 otherwise.
            totalRate += quotation.upDownPercent == -100 ? 0 : quotation.upDownPercent;
        }
        if (position != -1) {
            if (position == 0) {
                averagePercent = totalRate / 2;
            } else {
                averagePercent = totalRate;
            }
        }
        return averagePercent;
    }

    private void calcProfitRate() {
        // When allProfit is 0, profitRate keeps its previous value.
        if (allProfit == 0) {
            return;
        }
        double result;
        if (quotationMap.size() != 0) {
            // Example: allProfit 1.1, averagePercent 3 and 2 codes give 1.1 × (3 / 200 + 1) =
            // 1.1165, so profitRate is (1.1165 - 1) × 100 = 11.65.
            result = allProfit * ((averagePercent / (100 * quotationMap.size())) + 1);
        } else {
            result = allProfit;
        }
        this.profitRate = (result - 1) * 100;
    }

    private void stopQuotationSocket() {
        if (socketSubscription != null) {
            socketSubscription.cancel();
        }
        // Clears the throttle flag so the next quote can schedule a refresh again.
        pending = false;
    }

    private void unsubscribeAll() {
        unsubscribe(quotationSocket);
        unsubscribe(stockSubscription);
        unsubscribe(quotationSubscription);
    }

    public void start() {
        // EventBus must be registered before quotes stream in, or the QuotationHolder events would
        // be missed.
        EventBus.getDefault().register(this);
        com.soltetec.newstar.module.quote.select.quantificat.QuantificatHistoryPoller.start();
        subscribeQuotes();
    }

    public void setListener(ProfitListener listener) {
        this.listener = listener;
    }

    public void scheduleRefresh() {
        if (pending) {
            return;
        }
        pending = true;
        handler.postDelayed(refreshRunnable, 1000);
    }

    public void stop() {
        // Removes any posted refresh first so no recalculation runs after teardown.
        handler.removeCallbacksAndMessages(null);
        unsubscribeAll();
        stopQuotationSocket();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onQuantificateEvent(com.soltetec.newstar.module.quote.select.quantificat.QuantificatYieldEvent event) {
        quantificateValue = event.hotStockYield;
        // The yield goes straight to the listener without the one-second throttle.
        listener.onQuantificateChanged(quantificateValue);
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        if ((holder.quotation != null) && quotationMap.containsKey(holder.quotation.getMarketCode())) {
            quotationMap.put(holder.quotation.getMarketCode(), holder.quotation);
            scheduleRefresh();
        }
    }
}
