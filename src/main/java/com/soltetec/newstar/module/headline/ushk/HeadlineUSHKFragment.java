/*
 * Plugs a news-type-specific adapter and data provider into a shared headline fragment base, and
 * keeps a per-view cache of looked-up child views. Both factory methods read the same "type"
 * argument, so the adapter and the provider work on one news type. findCachedViewById fills the
 * cache lazily and onDestroyView empties it, so a later view tree never gets views from a
 * destroyed one.
 */
package com.soltetec.newstar.module.headline.ushk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetec.newstar.module.news.HkUsNewsProvider;
import com.soltetec.newstar.module.news.NewsModel;

import java.util.HashMap;


@SuppressLint("ValidFragment")
public final class HeadlineUSHKFragment extends BaseHeadlineFragment implements NewsListAdapter.NewsListCallback {

    public static final Companion Companion = new Companion();

    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Checks the cache first. On a miss it searches the current root view and stores what it
     * finds. A stored null counts as a miss, so that id is searched again next call. Returns null,
     * caching nothing, while the fragment has no view.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public NewsListAdapter createNewsListAdapter() {
        Bundle arguments = getArguments();
        // Arguments must be set with a "type" entry before the base asks for the adapter; a
        // missing key gives a null type.
        String string = arguments.getString("type");
        return new UsHkNewsAdapter(string);
    }

    @Override
    public NewsModel createNewsModel() {
        Bundle arguments = getArguments();
        String string = arguments.getString("type");
        return new HkUsNewsProvider(string);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // No EventBus registration: this class and its bases have no @Subscribe method, and
        // EventBus refuses such a subscriber (the tab could not open).
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the base teardown drops references into the destroyed view tree; the next
        // lookup searches the new view.
        clearFindViewByIdCache();
    }
}
