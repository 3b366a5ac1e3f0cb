package com.soltetec.newstar.module.quote.detail.hkus.presenter;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hkus.view.PlateListView;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.QuoteAlarm;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

/**
 * 异动板块: the plate alarms of one day, newest first. Times are in seconds.
 */
public class AbnormalPlatePresenter extends BaseLoadMorePresenter<QuoteAlarm> {

    /**
     * Alarms about plates, as the market index page asks for them.
     */
    public static final int RULE_TYPE_PLATE = 2;

    private final Stock stock;
    private long dayMillis = System.currentTimeMillis();

    public AbnormalPlatePresenter(PlateListView view, Stock stock) {
        super(view);
        this.stock = stock;
    }

    /**
     * Shows the alarms of the day that timeMillis falls on; reload loads them at once.
     */
    public void setTimeRange(long timeMillis, boolean reload) {
        this.dayMillis = timeMillis;
        if (reload) {
            loadData(false);
        }
    }

    @Override
    protected Observable<List<QuoteAlarm>> loadPage(int pageNo, QuoteAlarm lastItem) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(dayMillis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long to = day.getTimeInMillis() / 1000;
        long from = Math.min(System.currentTimeMillis() / 1000, to + 24 * 60 * 60 - 1);
        if (lastItem != null) {
            from = lastItem.AlarmTime - 1;
        }
        return HttpApiFactory.getQuoteListApi()
                .getQuoteAlarms(null, null, from, to, PAGE_SIZE, RULE_TYPE_PLATE)
                .map(result -> result.data);
    }
}
