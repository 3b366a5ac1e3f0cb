/*
 * Shows a sortable, paged list of stocks tied to one stock passed in its arguments. onViewCreated
 * builds the header and the list, hands the stock to the presenter and shows progress. The
 * presenter answers through the PlateStockView methods, and showStocks fills the adapter and
 * updates the list's load-more state. Reaching the end of the list calls loadMore, a tap on the
 * rise header calls setSortType, and a row tap opens the detail screen for that stock.
 */
package com.soltetec.newstar.module.quote.detail.plate;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.mvp.framework.model.BaseModel;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.listener.OptionalChangeListener;
import com.soltetec.newstar.module.quote.optional.view.StockListHeadWrap;
import com.soltetec.newstar.module.trade.TradeHelper;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.FixedLoadMoreRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.skin.IThemeResource;

import fc.recycleview.OnLoadMoreListener;

import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class PlateStockFragment extends NBLazyFragment implements PlateStockView, OptionalChangeListener {
   /**
    * Bundle key shared by newInstance and onViewCreated.
    */
   @NotNull
   public static String stockKey = "stock";
   private HashMap _$_findViewCache;
   public static final PlateStockFragment.Companion companion = new PlateStockFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Created in setupRecyclerView and null before that, which is why showStocks and refreshView
    * check it.
    */
   private PlateStockAdapter adapter;
   private Stock stock;

   /**
    * Lets the anonymous load-more listener reach the presenter, cast to PlateStockPresenter.
    */
   public static final PlateStockPresenter presenterOf(PlateStockFragment fragment) {
      return (PlateStockPresenter)fragment.presenter;
   }

   /**
    * Both steps need the view to exist, so this runs only from onViewCreated.
    */
   private final void initViews() {
      this.setupHeader();
      this.setupRecyclerView();
   }

   private final void setupRecyclerView() {
      // The fragment itself serves as the theme resource, so row colors follow the fragment's
      // theme.
      this.adapter = new PlateStockAdapter(this);
      FixedLoadMoreRecycleView recyclerView = (FixedLoadMoreRecycleView)this._$_findCachedViewById(R.id.plate_rc);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "plate_rc");
      recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
      recyclerView = (FixedLoadMoreRecycleView)this._$_findCachedViewById(R.id.plate_rc);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "plate_rc");
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      PlateStockAdapter stockAdapter = this.adapter;
      if(stockAdapter != null) {
         stockAdapter.setOnItemClickListener((Function1)(new Function1() {
            public final void openDetail(@NotNull Stock it) {
               Intrinsics.checkParameterIsNotNull(it, "it");
               FragmentActivity activity = PlateStockFragment.this.getActivity();
               if(activity == null) {
                  // Throws if the fragment has no activity at tap time.
                  Intrinsics.throwNpe();
               }

               activity.startActivity(QuotationDetailActivity.createIntent(PlateStockFragment.this.getActivity(), it));
            }

            public Object invoke(Object item) {
               this.openDetail((Stock)item);
               return Unit.INSTANCE;
            }
         }));
      }

      ((FixedLoadMoreRecycleView)this._$_findCachedViewById(R.id.plate_rc)).setOnLoadMoreListener(new OnLoadMoreListener() {
         public final void onLoadMore() {
            // Paging is left to the presenter, which answers through showStocks.
            PlateStockFragment.presenterOf(PlateStockFragment.this).loadMore();
         }
      });
   }

   /**
    * The header reports sort taps back to this fragment and starts in HighDown order, before any
    * data has arrived.
    */
   private final void setupHeader() {
      ((StockListHeadWrap)this._$_findCachedViewById(R.id.plate_head)).setTabClickListener(this);
      ((StockListHeadWrap)this._$_findCachedViewById(R.id.plate_head)).initTitleBar();
      ((StockListHeadWrap)this._$_findCachedViewById(R.id.plate_head)).setCurrentTitleBarRaiseAndDownState(QuoteSortType.HighDown);
   }

   /**
    * On a miss it searches getView(). It returns null without caching when there is no view, and a
    * cached null is searched again on the next call.
    */
   public View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cached = (View)this._$_findViewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   public void _$_clearFindViewByIdCache() {
      if(this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   @Override
   @NotNull
   public PlateStockPresenter createPresenter() {
      // Each call builds a new presenter with a fresh BaseModel and this fragment as its view.
      return new PlateStockPresenter(new BaseModel(), this);
   }

   public void hideLoading() {
      ((ProgressContent)this._$_findCachedViewById(R.id.progress_widget)).showContent();
   }

   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_plate_stock, container, false);
   }

   public void onDestroyView() {
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
   }

   public void openLevel2() {
      TradeHelper.gotoLevel2((NBBaseActivity)this.getActivity());
   }

   public void showEmpty() {
      ((ProgressContent)this._$_findCachedViewById(R.id.progress_widget)).showEmpty();
   }

   public void onRiseHeaderClick(@NotNull QuoteSortType quoteSortType) {
      Intrinsics.checkParameterIsNotNull(quoteSortType, "quoteSortType");
      // This progress call is null-checked, unlike the others, so a header tap with no view still
      // reaches the presenter.
      ProgressContent progressContent = (ProgressContent)this._$_findCachedViewById(R.id.progress_widget);
      if(progressContent != null) {
         progressContent.showProgress();
      }

      ((PlateStockPresenter)this.presenter).setSortType(quoteSortType);
   }

   public void onPriceHeaderClick(@NotNull QuoteSortType quoteSortType) {
      Intrinsics.checkParameterIsNotNull(quoteSortType, "quoteSortType");
   }

   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      this.initViews();
      Bundle arguments = this.getArguments();
      // Arguments must come from newInstance; without them a NullPointerException is thrown after
      // the views are already set up.
      if(arguments == null) {
         Intrinsics.throwNpe();
      }

      // The stock reaches the presenter only after initViews, so the header and list already exist
      // if the presenter answers straight away.
      this.stock = (Stock)arguments.getParcelable(stockKey);
      ((PlateStockPresenter)this.presenter).setStock(this.stock);
      ((ProgressContent)this._$_findCachedViewById(R.id.progress_widget)).showProgress();
   }

   /**
    * Lets the presenter move the header's sort indicator without any tap.
    */
   public void setPriceSortState(@NotNull QuoteSortType priceStockSortType) {
      Intrinsics.checkParameterIsNotNull(priceStockSortType, "priceStockSortType");
      ((StockListHeadWrap)this._$_findCachedViewById(R.id.plate_head)).setCurrentTitleBarRaiseAndDownState(priceStockSortType);
   }

   public void showLoading() {
      ((ProgressContent)this._$_findCachedViewById(R.id.progress_widget)).showLoading();
   }

   public void showError() {
      ((ProgressContent)this._$_findCachedViewById(R.id.progress_widget)).showError();
   }

   /**
    * Redraws every row from the adapter's current list without replacing the list.
    */
   public void refreshView() {
      if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }
   }

   /**
    * A null list keeps the current rows, since setStocks ignores null; the load-more state below
    * is updated even when the adapter does not exist yet.
    */
   public void showStocks(@Nullable List<? extends Stock> stocks, boolean hasMore) {
      PlateStockAdapter stockAdapter = this.adapter;
      if(stockAdapter != null) {
         stockAdapter.setStocks(stocks);
      }

      if(hasMore) {
         ((FixedLoadMoreRecycleView)this._$_findCachedViewById(R.id.plate_rc)).loadMoreComplete();
      } else {
         ((FixedLoadMoreRecycleView)this._$_findCachedViewById(R.id.plate_rc)).loadMoreEnd();
      }

   }

   @Metadata
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Unlike the panel fragment's factory, this one requires a non-null stock.
       */
      @NotNull
      public final PlateStockFragment newInstance(@NotNull Stock stock) {
         Intrinsics.checkParameterIsNotNull(stock, "stock");
         PlateStockFragment fragment = new PlateStockFragment();
         Bundle args = new Bundle();
         args.putParcelable(PlateStockFragment.stockKey, (Parcelable)stock);
         fragment.setArguments(args);
         return fragment;
      }
   }
}
