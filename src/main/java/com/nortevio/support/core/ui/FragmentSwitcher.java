/*
 * Keeps one fragment visible in a container out of a fixed list of tags. showFragmentByTag reuses
 * the fragment the manager already holds under a tag, or asks the provider for one and adds it. It
 * then hides every other listed fragment and shows the chosen one, all in one transaction.
 * currentTag remembers the last tag shown.
 */
package com.nortevio.support.core.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of a set of fragments, known by their tags, in a container; the provider makes each
 * on its first show, the others are hidden.
 */
public class FragmentSwitcher {

    public interface FragmentProvider {
        Fragment createFragment(String tag);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<String> tags;
    private final FragmentProvider provider;
    private String currentTag;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, List<String> tags, FragmentProvider provider) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // Copied, so later changes to the caller's list do not change which tags are known.
        this.tags = new ArrayList<>(tags);
        this.provider = provider;
    }

    public Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public void showFragmentByTag(String tag) {
        // Tags not given at construction are ignored and change nothing.
        if (!tags.contains(tag)) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = provider.createFragment(tag);
            // A provider that returns null leaves the visible fragment and currentTag as they
            // were.
            if (fragment == null) {
                return;
            }
            ft.add(containerId, fragment, tag);
        }
        for (String other : tags) {
            if (!other.equals(tag)) {
                Fragment hide = fragmentManager.findFragmentByTag(other);
                if (hide != null) {
                    ft.hide(hide);
                }
            }
        }
        ft.show(fragment);
        currentTag = tag;
        // commitAllowingStateLoss lets a switch run even after the activity state is saved; the
        // switch is then lost if that state is restored.
        ft.commitAllowingStateLoss();
        // Running the transaction now lets the next findFragmentByTag see a fragment just added,
        // so a quick second call does not create it twice.
        fragmentManager.executePendingTransactions();
    }
}
