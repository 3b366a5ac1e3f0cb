/*
 * Shows the earlier hot nugget picks in a horizontal list and keeps their prices live.
 * onViewCreated sets up the list and the unlock button, registers for EventBus quotation events
 * and loads the default quotes. showEarlierPicks keeps only the picks dated before today, shows
 * them and subscribes the socket to their codes. Each QuotationHolder event for a listed stock
 * rewrites its name and price and redraws that row. onDestroyView unregisters from EventBus and
 * ends both subscriptions.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.select.hotnugget.adapter.HotNotAccessibleAdapter;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.AppUtil;
import com.soltetec.newstar.support.util.TrackNavigationUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hot nugget for users without its permission: how the earlier picks have done since they were
 * picked, with live prices; today's picks stay behind the permission. The button below leads to
 * opening the service.
 */
public class HotNotAccessibleFragment extends NBLazyFragment {
    private HotNotAccessibleAdapter adapter;
    /**
     * Starts empty, so events that arrive before the load match nothing. Each load replaces the
     * list instead of clearing it.
     */
    private List<Quotation> quotes = new ArrayList<>();
    private Subscription subscription;
    /**
     * Stays null until a load with at least one earlier pick.
     */
    private SocketSubscription socket;

    public static HotNotAccessibleFragment newInstance() {
        return new HotNotAccessibleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_not_accessible, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_hot_not_accessible);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new HotNotAccessibleAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tv_hot_nugget_unlock).setOnClickListener(v ->
                TrackNavigationUtil.startTaojin((NBBaseActivity) getActivity()));
        // Registered here and unregistered in onDestroyView, so the two stay paired for each view
        // that is created.
        EventBus.getDefault().register(this);
        subscription = new HotNuggetModel().loadDefaultQuotes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Quotation>>() {
                    @Override
                    public void onNext(List<Quotation> list) {
                        showEarlierPicks(list);
                    }
                });
    }

    private void showEarlierPicks(List<Quotation> list) {
        // Comparing the date strings with compareTo keeps only picks dated strictly before today;
        // a pick dated today gives 0 and is dropped, as is a pick with no date. This order matches
        // the calendar only while selectDate uses the same zero-padded yyyy-MM-dd form.
        String today = LocalDate.now().toString("yyyy-MM-dd");
        quotes = new ArrayList<>();
        for (Quotation quotation : list) {
            if (quotation.selectDate != null && quotation.selectDate.compareTo(today) < 0) {
                quotes.add(quotation);
            }
        }
        // The adapter gets the same list that onQuotationEvent searches, so an index in quotes is
        // also the row's position.
        adapter.setNewData(quotes);
        // With no earlier picks, the socket is not subscribed.
        if (!quotes.isEmpty()) {
            String[] codes = new String[quotes.size()];
            for (int i = 0; i < quotes.size(); i++) {
                codes[i] = quotes.get(i).getMarketCode();
            }
            socket = QuotationSocketFactory.subscribe(codes);
        }
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        if (holder.quotation == null) {
            return;
        }
        // An index of -1 means the event is for a stock not in this list, and it is ignored.
        int index = AppUtil.indexOfQuotation(quotes, holder.quotation);
        if (index > -1) {
            Quotation quotation = quotes.get(index);
            quotation.name = holder.quotation.name;
            // A current price of 0 is replaced by the close, so a now of 0 with a close of 12.3
            // shows 12.3.
            quotation.now = holder.quotation.now == 0 ? holder.quotation.close : holder.quotation.now;
            // Only the changed row is redrawn.
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Either subscription can be null, for example when the view goes before the load returns
        // or when no picks were found.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (socket != null) {
            socket.unsubscribe();
        }
    }
}
