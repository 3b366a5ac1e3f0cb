/*
 * Merges the separate signals that can show or hide a fragment (resume and pause, hide and show,
 * the user-visible hint) into one visible state. It calls onFirstVisible, onVisible,
 * onFirstInvisible or onInvisible only when that state really changes. A fragment counts as
 * visible only if it and every parent fragment are not hidden and have the user-visible hint set.
 * A nested LazyFragment registers with its LazyFragment parent between onActivityCreated and
 * onDestroyView, so each child re-checks its own state on every change of its parent. The default
 * callbacks tell the presenter to show or hide.
 */
package com.nortevio.appframework;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyFragment<T extends LazyPresenter> extends BaseFragment<T> {

    private interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Each first-time flag flips once, so onFirstVisible and onFirstInvisible run at most once per
     * instance.
     */
    private boolean firstLoad = true;
    private boolean firstUnload = true;
    /**
     * Holds the state last dispatched, which suppresses repeats such as onResume followed by
     * setUserVisibleHint(true).
     */
    private boolean userVisible = false;
    private List<VisibilityListener> visibilityListeners = new ArrayList<>();
    /**
     * Each child owns one listener instance, so addVisibilityListener ignores a second
     * registration and removal finds the same object.
     */
    private VisibilityListener parentListener = new VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
            LazyFragment.this.onVisibilityChanged(visible);
        }
    };

    private void notifyVisibilityListeners(boolean visible) {
        for (VisibilityListener listener : visibilityListeners) {
            listener.onVisibilityChanged(visible);
        }
    }

    private void registerToParent() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof LazyFragment) {
            ((LazyFragment) parentFragment).addVisibilityListener(parentListener);
        }
    }

    private void unregisterFromParent() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof LazyFragment) {
            ((LazyFragment) parentFragment).removeVisibilityListener(parentListener);
        }
    }

    /**
     * 自身及所有父fragment均未隐藏且对用户可见时返回true
     */
    private boolean isVisibleInHierarchy() {
        Fragment parentFragment = getParentFragment();
        while (parentFragment != null) {
            if (parentFragment.isHidden() || !parentFragment.getUserVisibleHint()) {
                return false;
            }
            parentFragment = parentFragment.getParentFragment();
        }
        if (!isHidden() && getUserVisibleHint()) {
            return true;
        }
        return false;
    }

    final void addVisibilityListener(VisibilityListener listener) {
        if (!visibilityListeners.contains(listener)) {
            visibilityListeners.add(listener);
        }
    }

    /**
     * 根据可见性变化分发首次可见、可见、首次不可见、不可见回调，并通知子fragment
     */
    public void onVisibilityChanged(boolean visible) {
        // Without a view nothing is dispatched, so a hint set before onCreateView is ignored and
        // the later onResume does the first check.
        if (getView() == null) {
            return;
        }
        if (visible) {
            // Example: a pager page that is not yet selected has the hint false, so its onResume
            // finds the hierarchy not visible and does nothing. When the hint turns true, it
            // becomes visible, calls onFirstVisible and passes true to its children.
            if (!userVisible && isVisibleInHierarchy()) {
                if (firstLoad) {
                    firstLoad = false;
                    onFirstVisible();
                } else {
                    onVisible();
                }
                userVisible = visible;
                notifyVisibilityListeners(visible);
            }
        } else {
            // Hiding dispatches only if the fragment was shown, so pausing a page that was never
            // visible stays silent.
            if (userVisible) {
                if (firstUnload) {
                    firstUnload = false;
                    onFirstInvisible();
                } else {
                    onInvisible();
                }
                notifyVisibilityListeners(visible);
            }
            userVisible = visible;
        }
    }

    final void removeVisibilityListener(VisibilityListener listener) {
        visibilityListeners.remove(listener);
    }

    /**
     * 第一次可见时调用
     */
    protected void onFirstVisible() {
        onVisible();
    }

    /**
     * 可见时调用
     */
    protected void onVisible() {
        if (presenter != null) {
            presenter.onShow();
        }
    }

    /**
     * 第一次不可见时调用
     */
    protected void onFirstInvisible() {
        onInvisible();
    }

    /**
     * 不可见时调用
     */
    protected void onInvisible() {
        if (presenter != null) {
            presenter.onHide();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerToParent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterFromParent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        onVisibilityChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisibilityChanged(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }
}
