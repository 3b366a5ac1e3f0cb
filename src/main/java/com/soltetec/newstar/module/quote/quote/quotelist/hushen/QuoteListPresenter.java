/*
 * Connects the quote list view to the quotation socket and to rank events on EventBus. On resume
 * it registers on EventBus and subscribes to the six index codes; on pause it unregisters and
 * cancels that subscription. Each rank event is forwarded to the view's matching show method, and
 * the up/down holder's flag chooses between the up and down groups. Quotation events reach the
 * view only for quotes that are not LongQuotation and whose market code is one of the index codes.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.hushen;

import android.os.Bundle;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.soltetec.newstar.provider.event.AmplitudeRankHolder;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.event.TurnoverRankHolder;
import com.soltetec.newstar.provider.event.UpDownRankHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuoteListPresenter extends LazyPresenter<BaseModel, QuoteListView> {
    /**
     * 上证指数,
     * 深证成指
     * 创业板指
     * 沪深300
     * 上证50
     * 中证500
     */
    private static final ArrayList<String> indexCodes = new ArrayList<String>() {
        {
            add("sh000001");
            add("sz399001");
            add("sz399006");
            add("sh000300");
            add("sh000016");
            add("sh000905");
        }
    };

    /**
     * Holds at most one live socket subscription; subscribeQuotes cancels the previous one before
     * replacing it.
     */
    private SocketSubscription quoteSubscription;

    public QuoteListPresenter(BaseModel model, QuoteListView view) {
        super(model, view);
    }

    /**
     * Guarded because onResume can run many times, and EventBus rejects registering the same
     * subscriber twice.
     */
    private void registerEventBus() {
        //注册订阅总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Also cancels the socket subscription, so no index quotes stream in while paused.
     */
    private void unregisterEventBus() {
        //注销订阅总线
        EventBus.getDefault().unregister(this);
        if (quoteSubscription != null){
            quoteSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
        subscribeQuotes();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from onResume and from the fragment's pull-to-refresh; each call replaces the current
     * subscription.
     */
    public void subscribeQuotes(){
        if (quoteSubscription != null){
            quoteSubscription.unsubscribe();
        }
        quoteSubscription = QuotationSocketFactory.subscribe(indexCodes.toArray(new String[]{}));
    }

    @Subscribe
    public void onAmplitudeList(AmplitudeRankHolder holder) {
        view.showAmplitudeRank(holder.amplitudeRanks);
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder quotationHolder) {
        // Drops null events, events without a quote, and LongQuotation instances.
        if (quotationHolder == null || quotationHolder.quotation == null || quotationHolder.quotation instanceof LongQuotation) {
            return;
        }
        // Compares against prefixed codes such as "sh000001", so only the six listed indexes reach
        // the view.
        if (!indexCodes.contains(quotationHolder.quotation.getMarketCode())) {
            return;
        }
        view.updateQuotation(quotationHolder.quotation);
    }

    @Subscribe
    public void onTurnoverRateList(TurnoverRankHolder holder) {
        view.showTurnoverRateRank(holder.turnoverRanks);
    }

    @Subscribe
    public void onUpDownRankList(UpDownRankHolder upDownRankHolder) {
        // flag true sends the list to the up group and false to the down group.
        if (upDownRankHolder.flag) {
            view.showUpRank(upDownRankHolder.upDownRanks);
        } else {
            view.showDownRank(upDownRankHolder.upDownRanks);
        }
    }
}
