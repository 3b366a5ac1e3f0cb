/*
 * Fetches a symbol's bill list and reduces it to large orders: bills whose volume times price
 * exceeds one million are kept, their volumes are summed per buy, sell and other type, and the
 * kept bills are sorted newest first. The price argument only sets the minimum volume sent with
 * the request. The reply keeps the upstream status, and when the request failed or returned no
 * data it still carries an empty BillResult rather than null.
 */
package com.nortevio.stock.chart.network;

import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.model.BillResult;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Ordering;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

public class BillFetcher {
    /**
     * Compared against volume times price of each bill in the filter below.
     */
    private static final double LARGE_ORDER_VOLUME = 1000000;

    /**
     * vol is one million divided by price, truncated; e.g. price 25 gives 40000, and a zero or
     * negative price leaves it at 0.
     */
    public static Observable<SinaResult<BillResult>> fetchBills(String symbol, double price) {
        long vol = 0;
        if (price > 0) {
            vol = (long) (1000000 / price);
        }
        return ApiClient.getSinaBillApi().getBillList(symbol, vol).map(new rx.functions.Func1<SinaResult<List<Bill>>, SinaResult<BillResult>>() {
            @Override
            public SinaResult<BillResult> call(SinaResult<List<Bill>> response) {
                SinaResult<BillResult> result = new SinaResult<>();
                SinaResult.Result<BillResult> apiResult = new SinaResult.Result<>();
                BillResult billResult = new BillResult();
                if (response.result != null) {
                    apiResult.status = response.result.status;
                }
                apiResult.data = billResult;
                if (response.isSuccess() && response.result != null && response.result.data != null && !response.result.data.isEmpty()) {
                    Collection<Bill> bills = Collections2.filter(response.result.data, new Predicate<Bill>() {
                        @Override
                        public boolean apply(Bill input) {
                            // Strictly greater: a bill worth exactly one million is dropped.
                            return input.volume * input.price > LARGE_ORDER_VOLUME;
                        }
                    });
                    long buyVolume = 0;
                    long sellVolume = 0;
                    long neutralVolume = 0;
                    // Any type other than BUY or SELL, including null, is counted as neutral.
                    for (Bill bill : bills) {
                        if (bill.type == Bill.Type.BUY) {
                            buyVolume += bill.volume;
                        } else if (bill.type == Bill.Type.SELL) {
                            sellVolume += bill.volume;
                        } else {
                            neutralVolume += bill.volume;
                        }
                    }
                    billResult.buyVolume = buyVolume;
                    billResult.sellVolume = sellVolume;
                    billResult.neutralVolume = neutralVolume;

                    //按时间降序
                    Ordering<Bill> ordering = Ordering.from(new Comparator<Bill>() {
                        @Override
                        public int compare(Bill lhs, Bill rhs) {
                            // Later times compare as smaller so they sort first; bills with equal
                            // times keep their relative order because sortedCopy is a stable sort.
                            if (lhs.getDateTime().isAfter(rhs.getDateTime())) {
                                return -1;
                            } else if (lhs.getDateTime().isBefore(rhs.getDateTime())) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    billResult.list = ordering.sortedCopy(bills);
                }
                result.result = apiResult;
                return result;
            }
        });
    }
}
