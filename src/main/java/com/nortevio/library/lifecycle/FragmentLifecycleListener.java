/*
 * Callbacks LifecycleFragment relays, one per its own callback of the same name;
 * onViewStateRestored comes only with a non-null saved state.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

public interface FragmentLifecycleListener {

    void onAttach();

    void onCreate(Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onViewStateRestored(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
