/*
 * Callbacks the presenter uses to report the outcome of a push-status edit, each carrying the
 * status that was requested.
 */
package com.soltetec.newstar.module.quote.detail;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean;

import org.jetbrains.annotations.NotNull;

public interface ManipulatePushView extends BaseView {

    void onPushStatusChanged(boolean status, @NotNull ManipulatePushStatusBean statusBean);

    void onPushStatusFailed(boolean status);
}
