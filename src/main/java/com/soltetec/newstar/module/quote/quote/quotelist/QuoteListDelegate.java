/*
 * Base for screens that show a titled header above a three-column grid of items; subclasses supply
 * the adapter through createAdapter and the data through createDataSource. initViews runs when the
 * view is created. It sets the header text, the optional drawable clearing and the click handling,
 * then creates the adapter and attaches it with a grid layout and spacing. fetchData cancels any
 * running request, subscribes to a new data source and hands each emitted list to the adapter on
 * the main thread. Because fetchData writes into the adapter it must follow initViews, and
 * onUnbind cancels the request still held.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.widget.GridSpacingItemDecoration;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Metadata
public abstract class QuoteListDelegate<T> extends com.nortevio.mvp.framework.delegate.ViewDelegate<com.nortevio.mvp.framework.presenter.StatefulPresenter<?, ?>> {
   /**
    * Header label found in initViews; it shows title and passes clicks on.
    */
   private TextView headerView;

   /**
    * Created by createAdapter in initViews; getAdapter throws until then.
    */
   @NotNull
   public BaseQuickAdapter<T, BaseViewHolder> adapter;
   /**
    * The running data request; each fetchData cancels it before starting another.
    */
   private Subscription subscription;

   /**
    * Called on header clicks. It must be set with setHeaderClickListener before the first click,
    * or getHeaderClickListener throws.
    */
   @NotNull
   public Function0<Unit> headerClickListener;
   private RecyclerView recyclerView;
   @NotNull
   private final String title;
   /**
    * When true, initViews removes every compound drawable from the header before setting its text.
    */
   private final boolean clearHeaderDrawables;

   @Override
   @NotNull
   protected View onCreateView(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(container, "container");
      View view = inflater.inflate(R.layout.delegate_quote_list_plate, container, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…_plate, container, false)");
      return view;
   }

   /**
    * Cancels only a live subscription and ignores null and already finished ones; subclasses may
    * override it.
    */
   public void unsubscribe(@Nullable Subscription subscription) {
      if (subscription != null && !subscription.isUnsubscribed()) {
         subscription.unsubscribe();
      }

   }

   @NotNull
   public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

   @NotNull
   public abstract Observable<List<T>> createDataSource();

   public final void setHeaderClickListener(@NotNull Function0<Unit> headerClickListener) {
      Intrinsics.checkParameterIsNotNull(headerClickListener, "<set-?>");
      this.headerClickListener = headerClickListener;
   }

   @Override
   protected void onViewCreated(@NotNull View rootView, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(rootView, "rootView");
      super.onViewCreated(rootView, savedInstanceState);
      this.initViews();
   }

   @Override
   protected void onUnbind() {
      this.unsubscribe(this.subscription);
      super.onUnbind();
   }

   public void initViews() {
      View rankHeader = this.getView().findViewById(com.soltetec.plutostars.R.id.tv_rank_header);
      Intrinsics.checkExpressionValueIsNotNull(rankHeader, "rootView.findViewById(R.id.tv_rank_header)");
      this.headerView = (TextView)rankHeader;
      View recycler = this.getView().findViewById(com.soltetec.plutostars.R.id.recycler_view);
      Intrinsics.checkExpressionValueIsNotNull(recycler, "rootView.findViewById(R.id.recycler_view)");
      this.recyclerView = (RecyclerView)recycler;
      TextView header;
      // Zeros in all four positions remove any drawables the layout gave the header.
      if (this.clearHeaderDrawables) {
         header = this.headerView;
         if (header == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
         }

         header.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }

      header = this.headerView;
      if (header == null) {
         Intrinsics.throwUninitializedPropertyAccessException("headerView");
      }

      header.setText(this.title);
      header = this.headerView;
      if (header == null) {
         Intrinsics.throwUninitializedPropertyAccessException("headerView");
      }

      header.setOnClickListener(new View.OnClickListener() {
         @Override
         @SensorsDataInstrumented
         public final void onClick(View view) {
            QuoteListDelegate.this.getHeaderClickListener().invoke();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
         }
      });
      // The adapter is created before it is attached, and fetchData depends on this field being
      // set.
      this.adapter = this.createAdapter();
      RecyclerView list = this.recyclerView;
      if (list == null) {
         Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
      }

      // The same span count drives both the grid layout and the 1dp spacing decoration, so the
      // spacing matches the three columns.
      int spanCount = 3;
      Context context = this.getContext();
      RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, spanCount);
      list.setLayoutManager(layoutManager);
      list = this.recyclerView;
      if (list == null) {
         Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
      }

      Context decorationContext = this.getContext();
      Intrinsics.checkExpressionValueIsNotNull(decorationContext, "context");
      RecyclerView.ItemDecoration decoration = new GridSpacingItemDecoration(DimensionsKt.dip(decorationContext, 1), spanCount);
      list.addItemDecoration(decoration);
      list = this.recyclerView;
      if (list == null) {
         Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
      }

      BaseQuickAdapter<T, BaseViewHolder> currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      list.setAdapter((RecyclerView.Adapter)currentAdapter);
   }

   /**
    * Each call restarts loading: the old subscription is cancelled, then createDataSource is
    * subscribed again.
    */
   public void fetchData() {
      this.unsubscribe(this.subscription);
      this.subscription = this.createDataSource().observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber() {
         public void onResult(@NotNull List<? extends T> result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            // Each emitted list fully replaces the adapter contents; with EtfPlateAdapter this
            // also clears its loading state through its setNewData override.
            QuoteListDelegate.this.getAdapter().setNewData((List<T>)result);
         }

         @Override
         public void onNext(Object value) {
            // Passes each emitted value to onResult as a list.
            onResult((List)value);
         }
      });
   }

   @NotNull
   public final BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
      // Throws while initViews has not yet created the adapter.
      BaseQuickAdapter<T, BaseViewHolder> currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      return currentAdapter;
   }

   @NotNull
   public final Function0<Unit> getHeaderClickListener() {
      Function0<Unit> listener = this.headerClickListener;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("headerClickListener");
      }

      return listener;
   }

   /**
    * title is required and shown in the header; clearHeaderDrawables is read only in initViews.
    */
   public QuoteListDelegate(@NotNull String title, boolean clearHeaderDrawables) {
      super();
      Intrinsics.checkParameterIsNotNull(title, "title");
      this.title = title;
      this.clearHeaderDrawables = clearHeaderDrawables;
   }

   // Default-argument constructor: clearHeaderDrawables falls back to false when bit 2 of the mask is set.
   public QuoteListDelegate(String title, boolean clearHeaderDrawables, int mask, DefaultConstructorMarker marker) {
      this(title, (mask & 2) != 0 ? false : clearHeaderDrawables);
   }
}
