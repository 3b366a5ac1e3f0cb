/*
 * Replaces the fragment in a container through one FragmentManager transaction, optionally tagged
 * and added to the back stack, then runs pending transactions so the swap is done before the call
 * returns.
 */
package com.soltetec.newstar.support.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public class FragmentUtil {

    /**
     * Untagged, no back-stack entry, ordinary commit.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int id, Fragment fragment) {
        replaceFragmentWithOptions(fragmentManager, id, fragment, null, false, false);
    }

    public static void replaceFragmentWithOptions(FragmentManager fragmentManager, int id, Fragment fragment, String tag, boolean addToBackTack, boolean allowLoseState) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (TextUtils.isEmpty(tag)) {
            ft.replace(id, fragment);
        } else {
            ft.replace(id, fragment, tag);
        }
        if (addToBackTack) {
            // The back-stack entry is named after the fragment's class name.
            ft.addToBackStack(fragment.getClass().getName());
        }
        if (allowLoseState) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        fragmentManager.executePendingTransactions();
    }
}
