/*
 * Stand-in for the shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which no registry serves. One-key login is a carrier sign-in service, so this is a plain stand-in: it answers that one-key login is not available: listener.ShanYanCustomInterface, a tap on a view added to the login page.
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {

    void onClick(Context context, View view);
}
