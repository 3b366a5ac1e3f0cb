/*
 * Shows a list of Stock rows in a RecyclerView and holds back list refreshes while the user
 * scrolls or touches it. A scroll listener records the scroll state, and a touch listener on each
 * row records whether a finger is down. setItems either swaps the list and notifies at once, or
 * parks the list in pendingItems and sets pendingNotify. applyPendingIfIdle is called from both
 * listeners and flushes the parked list once the view is idle and untouched.
 */
package com.soltetec.newstar.module.quote.quote.choicelist;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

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

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChoiceListAdapter
  extends RecyclerView.Adapter
{
  /**
   * Each StockItemViewHolder receives this when it is created, so a listener set later reaches
   * only holders created after that.
   */
  @Nullable
  private Function1<? super Stock, Unit> itemClickListener;
  @NotNull
  private List<? extends Stock> items;
  /**
   * Set when an update was deferred; it is cleared only after a notify in applyPendingIfIdle.
   */
  private boolean pendingNotify;
  @Nullable
  private List<? extends Stock> pendingItems;
  private RecyclerView recyclerView;
  /**
   * Last RecyclerView scroll state; 0 is SCROLL_STATE_IDLE.
   */
  private int scrollState;
  private final IThemeResource themeResource;
  /**
   * True while a row reports ACTION_DOWN or ACTION_MOVE; any other action clears it.
   */
  private boolean touching;
  private final String TAG = "ChoiceListAdapter";
  
  public ChoiceListAdapter(@NotNull RecyclerView recyclerView, @NotNull IThemeResource themeResource)
  {
    this.themeResource = themeResource;
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrollStateChanged(@NotNull RecyclerView scrolledView, int newState)
      {
        super.onScrollStateChanged(scrolledView, newState);
        scrollState = newState;
        // Apply a deferred update once scrolling has stopped and no touch is in progress
        applyPendingIfIdle();
      }
    });
    this.recyclerView = recyclerView;
    items = CollectionsKt.emptyList();
  }
  
  private void applyPendingIfIdle()
  {
    // All three conditions must hold. If a fling settles to state 0 while no finger is down, the
    // parked list is applied. If a finger is still held, the update waits for the next touch event
    // that clears the flag.
    if ((scrollState == 0) && (pendingNotify) && (!touching))
    {
      // pendingItems can be null here after clearItems, and then the current items are only
      // re-notified.
      if (pendingItems != null)
      {
        items = pendingItems;
        pendingItems = null;
      }
      notifyDataSetChanged();
      pendingNotify = false;
    }
  }
  
  @NotNull
  public BaseViewHolder2 createItemViewHolder(@NotNull ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_list, parent, false);
    return new StockItemViewHolder(view, itemClickListener, themeResource);
  }
  
  @NotNull
  public final List<Stock> getItems()
  {
    return (List<Stock>)items;
  }
  
  @Override
  public int getItemCount()
  {
    return items.size();
  }
  
  public final void setItemClickListener(@Nullable Function1<? super Stock, Unit> listener)
  {
    itemClickListener = listener;
  }
  
  public void bindItem(@NotNull BaseViewHolder2 viewHolder, int position)
  {
    StockItemViewHolder holder = (StockItemViewHolder)viewHolder;
    holder.bind(items.get(position));
    // Set on every bind so recycled rows also update the touch flag. Returning false leaves the
    // event unconsumed, so the row's click listener still fires.
    holder.itemView.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public final boolean onTouch(View view, MotionEvent event)
      {
        int action = event.getAction();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        applyPendingIfIdle();
        return false;
      }
    });
    // Only the last row hides its divider; with 5 items, position 4 hides it.
    holder.setBottomLineHidden(position == getItemCount() - 1);
  }
  
  public final void setItems(@NotNull List<? extends Stock> list)
  {
    // The list is swapped only when the notification is sent.
    // While scrolling or touching, postpone the refresh until scrolling settles
    if ((scrollState != 0) || (touching)) {
      pendingItems = list;
      pendingNotify = true;
    } else {
      items = list;
      notifyDataSetChanged();
    }
  }
  
  public final void clearItems()
  {
    // Takes effect even during scrolling and drops any parked list.
    items = CollectionsKt.emptyList();
    pendingItems = null;
    notifyDataSetChanged();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindItem((BaseViewHolder2)holder, position);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createItemViewHolder(parent, viewType);
  }
}
