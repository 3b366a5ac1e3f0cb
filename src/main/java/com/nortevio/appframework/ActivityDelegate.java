/*
 * Empty lifecycle hooks that BaseActivity calls after each matching super call: create, start,
 * resume, pause, stop, destroy, and state save and restore. Subclasses override only the hooks
 * they need.
 */
package com.nortevio.appframework;

import android.os.Bundle;

public class ActivityDelegate {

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

    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    protected void onSaveInstanceState(Bundle outState) {

    }

    protected void onDestroy() {

    }
}
