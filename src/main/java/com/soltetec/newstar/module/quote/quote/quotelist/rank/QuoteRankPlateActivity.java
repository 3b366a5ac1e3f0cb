/*
 * Hosts a QuoteRankPlateFragment in the same activity_quote_rank layout used by the rank screen.
 * It sets the title from the Intent's title and passes rankPage, sortConfig and extra on as the
 * fragment's arguments, under unchanged keys.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import android.os.Bundle;
import android.view.View;

import com.nortevio.appframework.BaseFragment;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.view.RefreshTitleBar;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.support.util.StatusBarUtil;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.ContextUtilsKt;
import org.jetbrains.annotations.Nullable;

/**
 * 板块排行页面，承载QuoteRankPlateFragment
 */
@Metadata
public final class QuoteRankPlateActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {

  /**
   * Views looked up by id are cached here; the map is created on first lookup.
   */
  private HashMap _$_findViewCache;

  public View _$_findCachedViewById(int i) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
    if (view == null) {
      view = findViewById(i);
      this._$_findViewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);

    // This must run before the title bar lookup, or the id resolves to null.
    setContentView(R.layout.activity_quote_rank);

    StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);

    RefreshTitleBar refreshTitleBar = (RefreshTitleBar) _$_findCachedViewById(R.id.title_bar);
    refreshTitleBar.setTitle(getIntent().getStringExtra("title"));
    // Extras missing from the Intent read as null and are placed into the pairs as null.
    Pair<String, ?>[] pairArr =
        new Pair[] {TuplesKt.to("rankPage", getIntent().getSerializableExtra("rankPage")),
            TuplesKt.to("sortConfig", (RankSortConfig) getIntent().getParcelableExtra("sortConfig")),
            TuplesKt.to("extra", getIntent().getStringExtra("extra"))};
    BaseFragment fragment;
    try {
      // Needs a public no-argument constructor. Checked reflection exceptions are rethrown as they
      // are.
      fragment = QuoteRankPlateFragment.class.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      throw sneakyThrow(e);
    }
    // pairArr is passed straight in as the varargs array, with no copy.
    fragment.setArguments(ContextUtilsKt.bundleOf(pairArr));
    addFragment(fragment);
  }

  // Rethrows a checked exception without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
