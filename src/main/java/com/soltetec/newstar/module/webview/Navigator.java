/*
 * Passes a parsed navigation's schema to NavigationRouter to open it, logging the request first.
 */
package com.soltetec.newstar.module.webview;

import android.content.Context;

import com.nortevio.logutil.LogUtil;
import com.soltetec.newstar.provider.navigation.NavigationRouter;

public class Navigator {

    public static void navigate(Navigation navigation, Context context) {
        LogUtil.debug("Navigator", "navigate: " + navigation);
        NavigationRouter.openUrl(context, navigation.schema);
    }
}
