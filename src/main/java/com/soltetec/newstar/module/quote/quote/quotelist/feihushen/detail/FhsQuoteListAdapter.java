/*
 * Shows a flat list of stocks in a RecyclerView, binding each row through a stock-item holder with
 * the supplied theme and click callback. A scroll listener added in the constructor tracks the
 * scroll state, and a touch listener set on each bound row tracks whether a row is being touched.
 * notifyIfIdle uses both to choose between redrawing now and marking a refresh as pending. The
 * scroll listener then redraws once scrolling returns to idle while a refresh is pending and no
 * touch is active. setStockList and clearStockList redraw immediately regardless of scroll or
 * touch.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.stockitem.StockItemViewHolder;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 行业股票列表 adapter，滚动或触摸中时推迟刷新
 */
public final class FhsQuoteListAdapter extends RecyclerView.Adapter {
   @NotNull
   private List<Stock> stockList;
   @Nullable
   private Function1<? super Stock, Unit> onItemClickListener;
   /**
    * Last state reported by the scroll listener; 0 is RecyclerView.SCROLL_STATE_IDLE.
    */
   private int scrollState;
   /**
    * Set by notifyIfIdle when a redraw is deferred; read by the scroll listener to decide whether
    * to redraw on idle.
    */
   private boolean refreshPending;
   /**
    * True while a row last reported ACTION_DOWN or ACTION_MOVE, false after any other action.
    */
   private boolean touching;
   private RecyclerView recyclerView;
   private final IThemeResource themeResource;

   /**
    * Every row inflates the same layout with attachToRoot false, because RecyclerView attaches the
    * view itself. The click listener and theme current at creation time are handed to the holder,
    * so holders built before a later setOnItemClickListener call were given the earlier value.
    */
   @NotNull
   public BaseViewHolder2 createItemHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      Context context = parent.getContext();
      View itemView = LayoutInflater.from(context != null ? context : null).inflate(R.layout.item_optional_quote_list, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare…uote_list, parent, false)");
      Function1<? super Stock, Unit> listener = this.onItemClickListener;
      IThemeResource theme = this.themeResource;
      return (BaseViewHolder2)(new StockItemViewHolder(itemView, listener, theme));
   }

   /**
    * Redraws at once only when scrollState is idle (0) and no row is touched; otherwise it just
    * records a pending refresh. Example: during a fling scrollState is non-zero, so the call only
    * sets refreshPending, and the redraw happens in the scroll listener once the state returns to
    * 0.
    */
   public final void notifyIfIdle() {
      if (this.scrollState == 0 && !this.touching) {
         this.notifyDataSetChanged();
      } else {
         this.refreshPending = true;
      }

   }

   public final void setOnItemClickListener(@Nullable Function1<? super Stock, Unit> listener) {
      this.onItemClickListener = listener;
   }

   /**
    * The cast holds because createItemHolder always builds a StockItemViewHolder. The touch
    * listener is set again on every bind, so recycled row views keep feeding the touching flag.
    */
   public void bindItem(@NotNull BaseViewHolder2 viewholder, int position) {
      Intrinsics.checkParameterIsNotNull(viewholder, "viewholder");
      StockItemViewHolder stockHolder = (StockItemViewHolder)viewholder;
      stockHolder.bind((Stock)this.stockList.get(position));
      stockHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public final boolean onTouch(View view, MotionEvent event) {
            FhsQuoteListAdapter adapter = FhsQuoteListAdapter.this;
            Intrinsics.checkExpressionValueIsNotNull(event, "event");
            // Any other action, such as up or cancel, clears the flag. Returning false leaves the
            // event to normal click handling.
            FhsQuoteListAdapter.setTouching(adapter, event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE);
            return false;
         }
      });
   }

   /**
    * Copies the given items into the adapter's own list instead of keeping the caller's list, so
    * later changes to the argument do not reach the adapter. A null argument just empties the
    * list.
    */
   public final void setStockList(@Nullable List<Stock> list) {
      this.stockList.clear();
      Collection<Stock> target = this.stockList;
      if (list == null) {
         list = (List)(new ArrayList());
      }

      target.addAll(list);
      this.notifyDataSetChanged();
   }

   public final void clearStockList() {
      this.stockList.clear();
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.stockList.size();
   }

   /**
    * The scroll listener is attached here, once per adapter, so the deferred-redraw logic depends
    * on this adapter being built with the RecyclerView it is shown in.
    */
   public FhsQuoteListAdapter(@NotNull RecyclerView recyclerView, @NotNull IThemeResource themeResource) {
      super();
      Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
      Intrinsics.checkParameterIsNotNull(themeResource, "themeResource");
      this.themeResource = themeResource;
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onScrollStateChanged(recyclerView, newState);
            FhsQuoteListAdapter.setScrollState(FhsQuoteListAdapter.this, newState);
            // A new state of 0 with a pending refresh and no active touch triggers the deferred
            // redraw; a touch still in progress keeps it waiting.
            if (FhsQuoteListAdapter.getScrollState(FhsQuoteListAdapter.this) == 0 && FhsQuoteListAdapter.isRefreshPending(FhsQuoteListAdapter.this) && !FhsQuoteListAdapter.isTouching(FhsQuoteListAdapter.this)) {
               FhsQuoteListAdapter.this.notifyDataSetChanged();
            }

         }
      });
      this.recyclerView = recyclerView;
      // stockList must exist before any binding or count, because getItemCount and setStockList
      // use it without a null check.
      this.stockList = (List)(new ArrayList());
   }

   /**
    * Static accessors that the anonymous listeners use to read and write the adapter's private
    * state.
    */
   public static final void setScrollState(FhsQuoteListAdapter adapter, int state) {
      adapter.scrollState = state;
   }

   public static final boolean isRefreshPending(FhsQuoteListAdapter adapter) {
      return adapter.refreshPending;
   }

   public static final void setTouching(FhsQuoteListAdapter adapter, boolean touching) {
      adapter.touching = touching;
   }

   public static final boolean isTouching(FhsQuoteListAdapter adapter) {
      return adapter.touching;
   }

   public static final int getScrollState(FhsQuoteListAdapter adapter) {
      return adapter.scrollState;
   }

   /**
    * Framework callbacks delegate to bindItem and createItemHolder, which do the actual work.
    */
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       this.bindItem((BaseViewHolder2)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return (RecyclerView.ViewHolder)this.createItemHolder(parent, viewType);
   }
}
