/*
 * Wraps quote requests as RxJava 1 Observables that send nothing until subscribed. Each
 * subscription builds a RequestSubscriber, which emits the first result and then completes, or
 * signals an error. Kline observables also dispose their request when the subscriber unsubscribes.
 * A list of industries is combined with zip into one ordered map.
 */
package com.lorneza.socketprovider;

import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Industry;
import com.lorneza.data.Stock;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class QuoteObservables {
    /**
     * The start and end IDs pass straight to QuoteRequests.requestInstrumentList with no
     * subscription. Each subscriber triggers its own request.
     */
    public static Observable<List<String>> observeIndustryStocks(final Industry industry, final long startId, final long endId) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                QuoteRequests.requestInstrumentList(industry, startId, endId, new RequestSubscriber<>(subscriber));
            }
        });
    }

    public static Observable<List<FdzqQuotation>> observeKline(final Stock stock, final int period, final long beginTime) {
        return Observable.create(new Observable.OnSubscribe<List<FdzqQuotation>>() {
            @Override
            public void call(Subscriber<? super List<FdzqQuotation>> subscriber) {
                RequestSubscriber<List<FdzqQuotation>> requestSubscriber = new RequestSubscriber<>(subscriber);
                // Sent with sub=true. Passing the handle to setRequest lets the RequestSubscriber
                // dispose it after the first result or an unhandled reply.
                final RequestHandle handle = QuoteRequests.requestKline(stock, period, beginTime, true, requestSubscriber);
                requestSubscriber.setRequest(handle);
                // Each subscription disposes its own request when it ends.
                subscriber.add(rx.subscriptions.Subscriptions.create(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        if (handle != null) {
                            handle.dispose();
                        }
                    }
                }));
            }
        });
    }

    /**
     * zip emits once, after every industry observable has produced its list, each asked for IDs 0
     * to 4. args[i] comes from arr[i], so the map keeps the input order. An industry equal to an
     * earlier one keeps the earlier position but takes the later value.
     */
    public static Observable<Map<Industry, List<String>>>
    observeIndustryStocks(final List<Industry> industries) {
        Observable[] arr = new Observable[industries.size()];
        for (int i = 0; i < industries.size(); i++) {
            arr[i] = observeIndustryStocks(industries.get(i), 0, 4);
        }
        return Observable.zip(arr, new rx.functions.FuncN<Map<Industry, List<String>>>() {
            @Override
            public Map<Industry, List<String>> call(Object... args) {
                LinkedHashMap<Industry, List<String>> result = new LinkedHashMap<>();
                for (int i = 0; i < args.length; i++) {
                    result.put(industries.get(i), (List<String>) args[i]);
                }
                return result;
            }
        });
    }
}
