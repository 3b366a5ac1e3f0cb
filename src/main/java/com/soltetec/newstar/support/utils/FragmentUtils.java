/*
 * Passes the fragment, container, tag, and replace and back-stack flags unchanged to
 * com.nortevio.appframework.FragmentUtils, so callers here need only this package.
 */
package com.soltetec.newstar.support.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Puts a fragment into a container, as {@link com.nortevio.appframework.FragmentUtils}.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                   String tag, boolean replace, boolean addToStack) {
        com.nortevio.appframework.FragmentUtils.addFragment(fragmentManager, containerId, fragment, tag, replace, addToStack);
    }
}
