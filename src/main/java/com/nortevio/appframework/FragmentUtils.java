/*
 * Wraps FragmentManager for two jobs: finding the fragment now on top, and adding a fragment in
 * one transaction. Each addFragment overload fills in defaults and ends in the six-argument one.
 * The tag defaults to the fragment's class name and the container to R.id.fragment_container. The
 * overload taking a container id replaces what is there and does not use the back stack.
 */
package com.nortevio.appframework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Adds fragments to a screen; BaseActivity puts them in its R.id.fragment_container.
 */
public final class FragmentUtils {

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private FragmentUtils() {
    }

    /**
     * The last added fragment that is shown, or null.
     */
    public static Fragment getTopFragment(FragmentManager fragmentManager) {
        // A null manager means there is no top fragment.
        if (fragmentManager == null) {
            return null;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        // Scans getFragments from the end, since it lists fragments in the order they were added,
        // so the most recently added match wins.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // Skips null slots, fragments that are detached or hidden, and ones whose view is not
            // yet created or already destroyed.
            if (fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, boolean replace) {
        addFragment(fragmentManager, fragment, fragment.getClass().getName(), replace);
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag, boolean replace) {
        addFragment(fragmentManager, fragment, tag, replace, false);
    }

    /**
     * @param replace    true: the fragment takes the container's place, false: it goes on top
     * @param addToStack true: back takes the fragment off again
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag,
                                   boolean replace, boolean addToStack) {
        addFragment(fragmentManager, R.id.fragment_container, fragment, tag, replace, addToStack);
    }

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        addFragment(fragmentManager, containerId, fragment, fragment.getClass().getName(), true, false);
    }

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                   String tag, boolean replace, boolean addToStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (addToStack) {
            transaction.addToBackStack(tag);
        }
        // Commits even after the activity has saved its state, instead of throwing; such a change
        // can be lost if the activity is later recreated from that saved state.
        transaction.commitAllowingStateLoss();
    }
}
