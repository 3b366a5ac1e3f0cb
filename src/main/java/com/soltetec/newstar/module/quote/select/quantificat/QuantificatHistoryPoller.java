/*
 * Fetches QuantificatHistoryData once, keeps the latest two rates in static fields and broadcasts
 * them. start builds a Handler and a Runnable and posts the Runnable, which calls fetchHistory.
 * The result arrives on the Android main thread, where updateRates reads the last list entry, sets
 * hs300Rate and data3Rate, and posts a QuantificatYieldEvent through the default EventBus. The
 * success path and the error path both call stop, which removes the pending Runnable and clears
 * both handler fields, so one start leads to at most one request.
 */
package com.soltetec.newstar.module.quote.select.quantificat;

import android.os.Handler;
import android.os.Message;

import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.QuantificatHistoryData;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuantificatHistoryPoller {
    /**
     * Created by start on the calling thread's Looper, so start must run on a thread that has a
     * Looper, such as the main thread. It is null again after stop.
     */
    private static PollHandler pollHandler;
    private static HistoryPollTask pollTask;
    /**
     * These are percent values: the latest record's fraction times 100. They stay 0 until the
     * first successful fetch, and because they are static, every reader sees the most recent
     * fetch.
     */
    public static double hs300Rate = 0;
    public static double data3Rate = 0;

    public static void start() {
        pollHandler = new PollHandler();
        pollTask = new HistoryPollTask();
        pollHandler.post(pollTask);
    }

    /**
     * Does nothing when start has not run or stop has already run, and it clears both fields
     * together.
     */
    public static void stop() {
        if (pollHandler != null && pollTask != null) {
            pollHandler.removeCallbacks(pollTask);
            pollHandler = null;
            pollTask = null;
        }
    }

    private static void updateRates(List<QuantificatHistoryData> datas) {
        // Expects a non-empty list and uses only its last entry. For example, an hs300_p of 0.05
        // passes through Double.valueOf and becomes an hs300Rate of 5.0.
        QuantificatHistoryData data = datas.get(datas.size() - 1);
        hs300Rate = Double.valueOf(data.hs300_p) * 100;
        data3Rate = Double.valueOf(data.data3_p) * 100;
        // The event takes data3Rate first and hs300Rate second, which is the reverse of the order
        // the fields are assigned above.
        EventBus.getDefault().post(new QuantificatYieldEvent(data3Rate, hs300Rate));
    }

    // Requests the history once and stops polling whether it succeeds or fails.
    private static void fetchHistory() {
        // Results are observed on the main thread, so updateRates and the EventBus post both run
        // there.
        HttpApiFactory.getQuoteListApi().getQuantificatHistory()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<List<QuantificatHistoryData>>>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        QuantificatHistoryPoller.stop();
                    }

                    @Override
                    public void onNext(Result<List<QuantificatHistoryData>> result) {
                        updateRates(result.data);
                        QuantificatHistoryPoller.stop();
                    }
                });
    }

    /**
     * Adds nothing to Handler; its only use here is to post HistoryPollTask.
     */
    private static class PollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private static class HistoryPollTask implements Runnable {

        @Override
        public void run() {
            fetchHistory();
        }
    }
}
