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

/**
 * Title bar with a refresh icon. A tap posts DefaultToggleState(true); while registered, this bar
 * answers that event by showing a progress bar in place of the icon.
 */
public final class RefreshTitleBar
  extends TitleBar
{
  private Subscription refreshSubscription;
  private HashMap viewCache;
  
  public RefreshTitleBar(@NotNull Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * Only this constructor wires the icon tap.
   */
  public RefreshTitleBar(@NotNull Context paramContext, @NotNull AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    ((ImageView)findCachedView(R.id.iv_title_right)).setOnClickListener((View.OnClickListener)skip.INSTANCE);
  }
  
  private final void startRefreshAnimation()
  {
    Object localObject = (ImageView)findCachedView(R.id.iv_title_right);
    ((ImageView)localObject).setVisibility(4);
    localObject = (ProgressBar)findCachedView(R.id.pb_refresh);
    ((ProgressBar)localObject).setVisibility(0);
    // Cancels any pending restore first, so an earlier refresh cannot bring the icon back early.
    localObject = this.refreshSubscription;
    if (localObject != null) {
      ((Subscription)localObject).unsubscribe();
    }
    this.refreshSubscription = Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber()
    {
      public void onDelayed(@Nullable Long paramAnonymousLong)
      {
        ImageView localImageView = (ImageView)RefreshTitleBar.this.findCachedView(R.id.iv_title_right);
        localImageView.setVisibility(0);
        ProgressBar localProgressBar = (ProgressBar)RefreshTitleBar.this.findCachedView(R.id.pb_refresh);
        localProgressBar.setVisibility(4);
      }

      @Override
      public void onNext(Object paramAnonymousObject)
      {
        onDelayed((Long)paramAnonymousObject);
      }
    });
  }
  
  /**
   * Caches each view by id after its first lookup. A null result is cached too, but get returns
   * null for it, so that id is searched again on the next call.
   */
  public View findCachedView(int paramInt)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View localView2 = (View)this.viewCache.get(Integer.valueOf(paramInt));
    View localView1 = localView2;
    if (localView2 == null)
    {
      localView1 = findViewById(paramInt);
      this.viewCache.put(Integer.valueOf(paramInt), localView1);
    }
    return localView1;
  }
  
  @Override
  protected int getTitleBarLayout()
  {
    return R.layout.widget_refresh_title_bar;
  }
  
  @Subscribe
  public final void onRefreshEvent(@NotNull DefaultToggleState paramDefaultToggleState)
  {
    // Only an enabled toggle starts the animation.
    if (paramDefaultToggleState.getEnabled()) {
      startRefreshAnimation();
    }
  }
  
  @Override
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    super.onWindowFocusChanged(paramBoolean);
    // Registered only while the window has focus, so a bar on a screen without focus ignores
    // refresh events.
    if (paramBoolean)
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
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
