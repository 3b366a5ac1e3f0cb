/*
 * Abstract hook that attaches trade behaviour to a given Activity.
 */
package com.lorneza.trade;

import android.app.Activity;

public abstract class ActivityHook {
    public abstract void attachTo(Activity activity);
}
