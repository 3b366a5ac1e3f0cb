/*
 * Builds one HSQuoteListRankFragment per tab. Each fragment receives, under the argument key
 * "request", the HSRankQuoteRequest at the same index. The tabs array sets the page count while
 * requestList supplies the arguments, so the two must be aligned. A requestList shorter than tabs
 * makes getItem throw IndexOutOfBoundsException for the extra positions.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sina.ggt.httpprovider.data.HSRankQuoteRequest;

import java.util.ArrayList;

import org.jetbrains.anko.ContextUtilsKt;
import org.jetbrains.annotations.NotNull;

final class HSRankPagerAdapter extends FragmentPagerAdapter {

    @NotNull
    private final String[] tabs;
    @NotNull
    private final FragmentManager fragmentManager;
    /**
     * Indexed by page position; entry i becomes the argument of page i.
     */
    @NotNull
    private final ArrayList<HSRankQuoteRequest> requestList;

    public HSRankPagerAdapter(@NotNull FragmentManager fm, @NotNull String[] tabs, @NotNull ArrayList<HSRankQuoteRequest> requestList) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(tabs, "tabs");
        Intrinsics.checkParameterIsNotNull(requestList, "requestList");
        this.fragmentManager = fm;
        this.tabs = tabs;
        this.requestList = requestList;
    }

    public int getCount() {
        // The count comes from tabs, not requestList, so both must be at least as long as each
        // other for every page to build.
        return this.tabs.length;
    }

    @NotNull
    public Fragment getItem(int position) {
        try {
            // The request is packed into a Bundle through Anko's bundleOf under the key "request",
            // which the fragment reads back.
            Pair[] pairs = new Pair[]{TuplesKt.to("request", this.requestList.get(position))};
            // Reflection needs a public no-argument constructor on the fragment. Its checked
            // exceptions land in the catch below.
            Fragment fragment = (Fragment) HSQuoteListRankFragment.class.newInstance();
            fragment.setArguments(ContextUtilsKt.bundleOf(pairs));
            return fragment;
        } catch (Throwable throwable) {
            // Any failure, including the list lookup, propagates unwrapped; the throw keyword only
            // satisfies the compiler since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the checked exceptions of Class.newInstance() unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave without being declared or
        // wrapped.
        throw (T) thrown;
    }
}
