/*
 * Callbacks relayed to an object that follows an activity, one per step of that activity's
 * lifecycle.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

public interface ActivityLifecycleListener {

    void onCreate(Bundle savedInstanceState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
