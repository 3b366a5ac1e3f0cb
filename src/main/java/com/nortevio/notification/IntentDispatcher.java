package com.nortevio.notification;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the intent of a tapped notification (through {@link NotificationReceiver}).
 */
public interface IntentDispatcher {

    void dispatch(Context context, Intent intent);
}
