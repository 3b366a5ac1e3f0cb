/*
 * Loads a hot-stock list, either the default one or one filtered by three toggles combined into a
 * bitmask. It shows the list sorted by change since the select price, then subscribes to pushed
 * quotes for the list's market codes. Pushes arrive through EventBus as QuotationHolder events and
 * patch the matching entry in quotes. A Handler batches them so that one re-sort and render runs
 * 1000 ms after the first push of a batch. The last default list is kept in sourceQuotes, and
 * later filtered lists take their name, prices and change from it.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.google.common.collect.Ordering;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.AppUtil;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  模块Presenter，管理数据加载 --> 刷新布局 --> 行情监听 --> 刷新布局
 */
public class HotNuggetPresenter extends LazyPresenter<HotNuggetModel, HotNuggetView> {
    /**
     * Three on/off switches, one per secondary filter, each 0 or 1. Index 0 is the highest bit in
     * getFilterMask, so indices passed to setFilter must stay within 0 to 2.
     */
    private int[] filterFlags = new int[]{0, 0, 0};
    private Subscription defaultSubscription;
    private Subscription filteredSubscription;
    /**
     * Replaced only by a non-empty default load, and mergeQuoteInfo reads it. It starts empty, so
     * a filtered load that comes before any default load keeps its own fields.
     */
    private ArrayList<Quotation> sourceQuotes = new ArrayList<>();  //来源行情数据集合
    /**
     * The list that socket pushes patch in place and refreshTask renders; it is the list object
     * handed over by the last non-empty load.
     */
    private ArrayList<Quotation> quotes = new ArrayList<>();    //行情数据集合
    private SocketSubscription socketListener;  //套接字订阅者
    /**
     * Reused between refreshes while the size of quotes stays the same, so its Quotation objects
     * are overwritten on each refresh instead of being reallocated.
     */
    private ArrayList<Quotation> cachedQuotes;  //缓存行情数据集合

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the presenter.
     */
    private Handler handler = new Handler();
    /**
     * Clears refreshPending first, so a push during or after this run can schedule the next
     * render. It then copies quotes into cachedQuotes and sorts that copy, which leaves quotes
     * itself in arrival order for index lookups.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshPending = false;
            if (quotes != null && !quotes.isEmpty()) {
                List<Quotation> copyList = copyQuotations(quotes);
                List<Quotation> sortList = selectPriceOrdering.sortedCopy(copyList);
                view.showQuotes((ArrayList<Quotation>) sortList);
            }
        }
    };

    /**
     * True while a delayed refreshTask is posted; stopSocket resets it when it removes the
     * callback.
     */
    private boolean refreshPending;

    /**
     * Sorts in descending order of the change AppUtil.percentChange reports from selectPrice to
     * now. For example, left 2 and right 5 give diff 3, so compare returns 1 and right goes first;
     * equal values return 0.
     */
    Ordering<Quotation> selectPriceOrdering = Ordering.from(new Comparator<Quotation>() {
        @Override
        public int compare(Quotation left, Quotation right) {
            float leftValue = AppUtil.percentChange(left.getSelectPrice(), left.now);
            float rightValue = AppUtil.percentChange(right.getSelectPrice(), right.now);
            float diff = rightValue - leftValue;
            return diff == 0 ? 0 : (diff > 0 ? 1 : -1);
        }
    });

    public HotNuggetPresenter(HotNuggetModel model, HotNuggetView view) {
        super(model, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows progress, then drops any in-flight request and the socket before loading, so a late
     * result or push for the previous filter cannot reach the view. Mask 0 loads the default list,
     * which also refreshes sourceQuotes.
     */
    public void reload() {
        view.showProgress();
        cancelRequests();
        stopSocket();
        if (getFilterMask() == 0) {
            loadDefaultQuotes();            //请求热股淘金列表数据
        } else {
            loadFilteredQuotes();           //请求过滤后的列表数据
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        reload();               //重新加载 【 loadDefaultQuotes() / loadFilteredQuotes() 】
        registerBus();          //注册事件总线
    }

    /**
     * Drops the bus registration, the requests, the socket and any delayed render, so nothing
     * calls the view while it is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterBus();
        cancelRequests();
        stopSocket();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread. The list is wrapped in a Result
     * with code 0 and passed to handleResult with isUpdateSource true, so a non-empty list becomes
     * the new sourceQuotes.
     */
    private void loadDefaultQuotes() {
        defaultSubscription = model.loadDefaultQuotes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Quotation>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        // Request errors go to the base subscriber first, then the view switches
                        // to its error state.
                        super.onRequestError(e);
                        view.showError();
                    }
                    public void onQuotesLoaded(List<Quotation> data) {
                        Result<List<Quotation>> result = new Result<>();
                        result.code = 0;
                        result.data = data;
                        handleResult(result, true);
                    }
                    @Override
                    public void onNext(List<Quotation> object) {
                        onQuotesLoaded(object);
                    }
                });
    }

    /**
     * A filterIndex outside 0 to 2 throws ArrayIndexOutOfBoundsException when the flag is written.
     * The track title is taken before the flag changes, and the event is sent after the reload has
     * started. For example, turning on index 1 with the others off gives mask 2 and a filtered
     * load.
     */
    public void setFilter(int filterIndex, boolean isOpen) {
        String trackTitle = getTrackTitle(filterIndex);
        filterFlags[filterIndex] = isOpen ? 1 : 0;
        reload();
        trackEvent(trackTitle);
    }

    /**
     * Indices 0 and 1 have their own titles; every other index gets the third title.
     */
    private String getTrackTitle(int filterIndex) {
        String trackTitle = filterIndex == 0 ? "热股淘金-二次筛选温和放量" : (filterIndex == 1 ? "热股淘金-二次筛选资金流入" : "热股淘金-二次筛选多头趋势");
        return trackTitle;
    }

    /**
     * Same pipeline as loadDefaultQuotes, but passes isUpdateSource false, so the result is merged
     * with sourceQuotes instead of replacing it.
     */
    private void loadFilteredQuotes() {
        filteredSubscription = model.loadQuotes(getFilterMask())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Quotation>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        view.showError();
                    }
                    public void onQuotesLoaded(List<Quotation> data) {
                        Result<List<Quotation>> result = new Result<>();
                        result.code = 0;
                        result.data = data;
                        handleResult(result, false);
                    }
                    @Override
                    public void onNext(List<Quotation> object) {
                        onQuotesLoaded(object);
                    }
                });
    }

    /**
     * Weights flag i by 2 to the power (length - i - 1), so flags {1, 0, 1} give 4 + 0 + 1 = 5.
     * Math.pow returns a double, which the compound += narrows back to int.
     */
    private int getFilterMask() {
        int filterMask = 0;
        for (int i = 0; i < this.filterFlags.length; i++) {
            filterMask += Math.pow(2, this.filterFlags.length - i - 1) * this.filterFlags[i];
        }
        return filterMask;
    }

    /**
     * A null or empty list only shows the empty state: quotes keeps its old contents and no socket
     * is opened, since reload already stopped it. Otherwise the list is rendered at once through
     * refreshTask.run and then subscribed for pushes.
     */
    private void handleResult(Result<List<Quotation>> result, boolean isUpdateSource) {
        if (result.isSuccess()) {
            if (result.data == null || result.data.isEmpty()) {
                view.showEmpty();
            } else {
                quotes = (ArrayList<Quotation>) result.data;
                // For a filtered list, copies name, prices and change from the last unfiltered
                // list by market code.
                if (!isUpdateSource) {
                    mergeQuoteInfo(quotes);
                }
                if (isUpdateSource) {
                    sourceQuotes = (ArrayList<Quotation>) result.data;
                }
                refreshTask.run();
                subscribeSocket();
            }
        } else {
            view.showError();
        }
    }

    private void unregisterBus() {          //取消订阅者
        EventBus.getDefault().unregister(this);
    }

    /**
     * Guarded because EventBus rejects registering the same subscriber twice.
     */
    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Resets refreshPending along with the callback removal; if it stayed true, scheduleRefresh
     * would never post again.
     */
    private void stopSocket() {
        if (socketListener != null) {
            socketListener.unsubscribe();
        }
        socketListener = null;
        handler.removeCallbacksAndMessages(null);
        refreshPending = false;
    }

    private void cancelRequests() {
        unsubscribeSafely(filteredSubscription);
        unsubscribeSafely(defaultSubscription);
    }

    /**
     * Pushes are ignored while no socket is open, and codes not found in quotes (index -1) are
     * dropped. A matching entry gets its name, change and price updated. A zero now falls back to
     * close, so now 0 with close 12.3 stores 12.3.
     */
    @Subscribe
    public void onNewQuotation(QuotationHolder holder) {
        if (socketListener == null) {
            return;
        }
        Log.d("onNewQuotation", "HotNuggetDetail");
        if (holder.quotation != null) {  //获取行情
            int index = AppUtil.indexOfQuotation(quotes, holder.quotation);
            if (index > -1) {
                Quotation quotation = quotes.get(index);
                quotation.name = holder.quotation.name;
                quotation.upDownPercent = holder.quotation.upDownPercent;
                quotation.upDown = holder.quotation.upDown;
                quotation.now = holder.quotation.now == 0 ? holder.quotation.close : holder.quotation.now;
                scheduleRefresh();  //刷新更新界面【1000/一次】
            }
        }
    }

    /**
     * Sends an analytics event under the page title, with the given filter title as the event
     * name.
     */
    private void trackEvent(String title){
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("热股淘金页面")
                .withEventName(title)
                .track();
    }
    /**
     * For each target, scans every source with the same market code and copies its fields, so with
     * duplicate codes in sourceQuotes the last match wins. Targets with no match keep their own
     * values, and the cost is targets times sources.
     */
    private void mergeQuoteInfo(ArrayList<Quotation> targetQuotes) {
        if (targetQuotes != null && sourceQuotes != null) {
            for (Quotation target : targetQuotes) {
                for (Quotation source : sourceQuotes) {
                    if (source.getMarketCode().equals(target.getMarketCode())) {
                        target.name = source.name;
                        target.now = source.now;
                        target.selectPrice = source.selectPrice;
                        target.upDown = source.upDown;
                        target.upDownPercent = source.upDownPercent;
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list; handleResult only subscribes after a non-empty load.
     */
    private String[] getMarketCodes(List<Quotation> quotes) {
        if (quotes == null || quotes.isEmpty()) {
            return null;
        } else {
            String[] marketKeys = new String[quotes.size()];
            for (int i = 0; i < quotes.size(); i++) {
                marketKeys[i] = quotes.get(i).getMarketCode();
            }
            return marketKeys;
        }
    }

    /**
     * When cachedQuotes has the same size as the input, its entries are overwritten in place;
     * otherwise a new list of new Quotation objects replaces it. On both paths, selectDate and
     * selectPrice are assigned after copy. A null input returns a new empty list and leaves the
     * cache as it was.
     */
    private List<Quotation> copyQuotations(List<Quotation> targetQuotes) {
        List<Quotation> copy;
        if (targetQuotes != null) {
            if (cachedQuotes != null && cachedQuotes.size() == targetQuotes.size()) {
                for (int i = 0; i < targetQuotes.size(); i++) {
                    cachedQuotes.get(i).copy(targetQuotes.get(i));
                    cachedQuotes.get(i).selectDate = targetQuotes.get(i).selectDate;
                    cachedQuotes.get(i).selectPrice = targetQuotes.get(i).selectPrice;
                }
                copy = cachedQuotes;
            } else {
                cachedQuotes = new ArrayList<>(targetQuotes.size());
                for (int i = 0; i < targetQuotes.size(); i++) {
                    Quotation dest = new Quotation();
                    dest.copy(targetQuotes.get(i));
                    dest.selectDate = targetQuotes.get(i).selectDate;
                    dest.selectPrice = targetQuotes.get(i).selectPrice;
                    cachedQuotes.add(dest);
                }
                copy = cachedQuotes;
            }
        } else {
            copy = new ArrayList<>();
        }
        return copy;
    }

    /**
     * Replaces socketListener with a subscription for the codes currently in quotes. Loads are
     * only started by reload, which has already stopped the previous subscription.
     */
    private void subscribeSocket() {
        socketListener = QuotationSocketFactory.subscribe(getMarketCodes(quotes));      //订阅这些代码的行情推送，返回值SocketSubscription
    }

    /**
     * The first push posts refreshTask 1000 ms later, and further pushes before it runs add
     * nothing, so 20 pushes within that second produce one render.
     */
    private void scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true;
            handler.postDelayed(refreshTask, 1000);
        }
    }

    /**
     * Skips null subscriptions and ones that are already unsubscribed.
     */
    private void unsubscribeSafely(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
