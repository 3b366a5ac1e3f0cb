/*
 * Hosts one QuoteRankFragment. It sets the title bar from the launching Intent's title, then reads
 * rankPage, sortConfig and extra from the Intent. Those three go into the fragment's argument
 * bundle under the same keys, so the fragment sees the names the caller used.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nortevio.appframework.BaseFragment;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.view.RefreshTitleBar;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.support.util.StatusBarUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.ContextUtilsKt;
import org.jetbrains.annotations.Nullable;

/**
 * 榜单页面。
 *
 * Activity只是负责解析榜单参数配置，然后拼接好Fragment。
 */
@Metadata
public final class QuoteRankActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
  /**
   * Holds views looked up by id so that repeated lookups skip findViewById. It is created on first
   * use.
   */
  private HashMap _$_findViewCache;

  public View _$_findCachedViewById(int i) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
    // On a miss the method falls back to findViewById and stores the result. A null result is
    // stored too, but it counts as a miss again on the next call.
    if (view == null) {
      view = findViewById(i);
      this._$_findViewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    Fragment fragment;
    int length;
    super.onCreate(bundle);
    // The layout must be set before the title bar lookup below. Before that, the id resolves to
    // null and setTitle would throw.
    setContentView(R.layout.activity_quote_rank);
    StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);
    RefreshTitleBar refreshTitleBar = (RefreshTitleBar) _$_findCachedViewById(R.id.title_bar);
    refreshTitleBar.setTitle(getIntent().getStringExtra("title"));
    // A missing extra reads as null here, and the cast on the next line lets that null pass
    // through to the bundle.
    Serializable serializableExtra = getIntent().getSerializableExtra("rankPage");
    RankSortConfig rankSortConfig = (RankSortConfig) getIntent().getParcelableExtra("sortConfig");
    String stringExtra = getIntent().getStringExtra("extra");
    // The key strings match the Intent extras one for one, so callers and the fragment share a
    // single set of names.
    Pair[] pairArr = {TuplesKt.to("rankPage", serializableExtra), TuplesKt.to("sortConfig", rankSortConfig), TuplesKt.to("extra", stringExtra)};
    try {
      // Creating the fragment by reflection needs a public no-argument constructor. Its checked
      // exceptions are rethrown unwrapped.
      fragment = QuoteRankFragment.class.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      throw sneakyThrow(e);
    }
    length = pairArr.length;
    // copyOf over the full length only copies the array for the varargs call, so every pair is
    // kept.
    fragment.setArguments(ContextUtilsKt.bundleOf(Arrays.copyOf(pairArr, length)));
    addFragment((BaseFragment) fragment);
  }

  // Rethrows a checked exception without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
