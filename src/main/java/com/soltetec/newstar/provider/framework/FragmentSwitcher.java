/*
 * Switches which of several tagged fragments is visible in one container by adding each on its
 * first show and then toggling hide and show. fragments and tags are parallel lists sharing an
 * index, and currentIndex records the last shown one, -1 before any.
 */
package com.soltetec.newstar.provider.framework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentSwitcher {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int containerId;
    private int currentIndex = -1;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns null for an index at or past the end; a negative index still reaches get and throws.
     */
    public Fragment getFragment(int index) {
        if (index < fragments.size()) {
            return fragments.get(index);
        }
        return null;
    }

    /**
     * A fragment the manager already holds under this tag, such as one restored with the activity,
     * takes the place of the passed one.
     */
    public void addFragment(Fragment fragment, String tag) {
        Fragment f = fragmentManager.findFragmentByTag(tag);
        if (null == f) {
            f = fragment;
        }
        fragments.add(f);
        tags.add(tag);
    }

    /**
     * Example: with tags a, b, c, showFragment(1) adds b hidden, hides a and c where the manager
     * has them, then shows b. Executing pending transactions at once lets the next call find b by
     * its tag.
     */
    public void showFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(tags.get(index));
        if (fragment == null) {
            fragment = fragments.get(index);
            ft.add(containerId, fragment, tags.get(index));
            ft.hide(fragment);
        }

        if (index != currentIndex) {
            //hide
            for (int i = 0, size = fragments.size(); i < size; i++) {
                if (i != index) {
                    Fragment hideFragment = fragmentManager.findFragmentByTag(tags.get(i));
                    if (null != hideFragment) {
                        ft.hide(fragments.get(i));
                    }
                }
            }
        }
        //show
        ft.show(fragment);

        currentIndex = index;
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }
}
