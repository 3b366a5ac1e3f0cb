/*
 * Hosts a single HSQuoteRankFragment under the title "热门榜单". onCreate sets the layout and the
 * status bar, then copies the caller's "sortConfig" extra into the fragment's arguments under the
 * same key and adds the fragment. The fragment can then start with that column's sort. A missing
 * extra puts null in the bundle, and the fragment skips the override. Views are looked up through
 * a lazily built id-to-View cache, searched again while a lookup returns null.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;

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

import java.util.HashMap;

import org.jetbrains.anko.ContextUtilsKt;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class HSQuoteRankActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {

    private HashMap viewCache;

    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle nullable) {
        try {
            super.onCreate(nullable);
            setContentView(R.layout.activity_quote_rank);
            StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);
            ((RefreshTitleBar)findViewCached(R.id.title_bar)).setTitle("热门榜单");

            String str = "sortConfig";
            Pair[] arrayOfPair = new Pair[1];
            RankSortConfig config = (RankSortConfig)getIntent().getParcelableExtra("sortConfig");
            arrayOfPair[0] = TuplesKt.to(str, config);
            // The fragment is created by reflection. Its checked exceptions, and any other
            // Throwable in onCreate, are rethrown as they are by the catch below.
            Fragment fragment = (Fragment) HSQuoteRankFragment.class.newInstance();
            fragment.setArguments(ContextUtilsKt.bundleOf(arrayOfPair));
            BaseFragment fragment2 = (BaseFragment) fragment;
            addFragment(fragment2);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the checked exceptions of newInstance() unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
