/*
 * Empty hooks that BaseFragment calls after each matching super call, including view creation,
 * view destruction, view state restore, hidden changes and user-visible hints. A subclass needs a
 * constructor taking a BaseFragment, because that is the only constructor BaseFragment looks up.
 */
package com.nortevio.appframework;

import android.os.Bundle;

public class FragmentDelegate {

    protected void onCreate(Bundle savedInstanceState) {

    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onStart() {

    }

    protected void onStop() {

    }

    protected void onDestroy() {

    }

    protected void onSaveInstanceState(Bundle outState) {

    }

    protected void onViewStateRestored(Bundle savedInstanceState) {

    }

    public void setUserVisibleHint(boolean visible) {

    }

    public void onHiddenChanged(boolean hidden) {

    }

    public void onViewCreated(Bundle savedInstanceState) {

    }

    public void onDestroyView() {

    }

    public void onActivityCreated(Bundle savedInstanceState) {

    }
}
