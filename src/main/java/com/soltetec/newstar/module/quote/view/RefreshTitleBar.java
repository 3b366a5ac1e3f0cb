/*
 * A title bar whose right icon posts a DefaultToggleState event when clicked; each instance
 * registered on EventBus then swaps that icon for a progress bar for one second. Bus registration
 * follows window focus, and the attach and detach callbacks cover the cases a focus change misses.
 * Child views are found once per id and kept in a map.
 */
package com.soltetec.newstar.module.quote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.event.DefaultToggleState;
import com.soltetec.newstar.provider.framework.NBSubscriber;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class RefreshTitleBar
  extends TitleBar
{
  private Subscription refreshSubscription;
  private HashMap viewCache;
  
  public RefreshTitleBar(@NotNull Context context)
  {
    super(context);
  }
  
  /**
   * Only this two-argument constructor wires the right icon's click; bars built with the
   * one-argument constructor never post the event themselves.
   */
  public RefreshTitleBar(@NotNull Context context, @NotNull AttributeSet attrs)
  {
    super(context, attrs);
    ((ImageView)findCachedView(R.id.iv_title_right)).setOnClickListener(RefreshIconClickListener.INSTANCE);
  }
  
  private final void startRefreshAnimation()
  {
    ImageView refreshIcon = (ImageView)findCachedView(R.id.iv_title_right);
    refreshIcon.setVisibility(View.INVISIBLE);
    ProgressBar progressBar = (ProgressBar)findCachedView(R.id.pb_refresh);
    progressBar.setVisibility(View.VISIBLE);
    // Cancels a pending restore so an earlier timer cannot bring the icon back too soon: with
    // clicks at 0s and 0.6s, the icon returns at 1.6s rather than at 1.0s.
    Subscription pendingRestore = this.refreshSubscription;
    if (pendingRestore != null) {
      pendingRestore.unsubscribe();
    }
    this.refreshSubscription = Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber()
    {
      public void onDelayed(@Nullable Long tick)
      {
        ImageView refreshIcon = (ImageView)RefreshTitleBar.this.findCachedView(R.id.iv_title_right);
        refreshIcon.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar)RefreshTitleBar.this.findCachedView(R.id.pb_refresh);
        progressBar.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onNext(Object tick)
      {
        onDelayed((Long)tick);
      }
    });
  }
  
  /**
   * Creates the map lazily on first use. A missing id is stored as null, and because get then
   * returns null, it is looked up again on the next call. Entries are never cleared, so the cached
   * views must remain this bar's children.
   */
  public View findCachedView(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null)
    {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
  
  @Override
  protected int getTitleBarLayout()
  {
    return R.layout.widget_refresh_title_bar;
  }
  
  @Subscribe
  public final void onRefreshEvent(@NotNull DefaultToggleState event)
  {
    // Only events with enabled set start the animation; others are ignored.
    if (event.getEnabled()) {
      startRefreshAnimation();
    }
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);
    // Registers on gaining focus and unregisters on losing it, so only a focused bar reacts to
    // refresh events.
    if (hasWindowFocus)
    {
      EventBus.getDefault().register(this);
      return;
    }
    EventBus.getDefault().unregister(this);
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Attaching to a window that already has focus brings no focus change.
    if (hasWindowFocus() && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Checked first because losing focus may already have unregistered this bar.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
