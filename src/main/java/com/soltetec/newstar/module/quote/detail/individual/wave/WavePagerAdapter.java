/*
 * Supplies the pages of the wave pager, one for each entry of the tab array. Each page is a
 * WaveListFragment created the first time its position is asked for and then kept in a map keyed
 * by position. Later getItem calls for that position return the same instance.
 */
package com.soltetec.newstar.module.quote.detail.individual.wave;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class WavePagerAdapter extends FragmentPagerAdapter {
    @NotNull
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    @NotNull
    private final FragmentManager fragmentManager;
    @NotNull
    private final String[] tabs;

    /**
     * tabs is kept as given and its length sets getCount. With the three titles from
     * IndividualWaveFragment, the pager has positions 0 to 2.
     */
    public WavePagerAdapter(@NotNull FragmentManager fm, @NotNull String[] tabs) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(tabs, "tabs");
        this.fragmentManager = fm;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return this.tabs.length;
    }

    @Override
    @NotNull
    public Fragment getItem(int i) {
        Fragment fragment;
        // Reuse the fragment already created for this position
        if (this.fragmentCache.containsKey(Integer.valueOf(i))) {
            // containsKey was checked first, so get returns the stored fragment. throwNpe only
            // guards against a null value.
            Fragment cachedFragment = (Fragment) this.fragmentCache.get(Integer.valueOf(i));
            if (cachedFragment == null) {
                Intrinsics.throwNpe();
            }
            return cachedFragment;
        }
        if (i == 0) {
            fragment = new WaveListFragment();
        } else if (i != 1) {
            fragment = new WaveListFragment();
        } else {
            fragment = new WaveListFragment();
        }
        // The new fragment is stored under its position, so a later call for i returns it instead
        // of building another.
        this.fragmentCache.put(Integer.valueOf(i), fragment);
        return fragment;
    }
}
