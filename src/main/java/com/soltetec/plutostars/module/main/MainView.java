/*
 * View contract that MainActivity implements, declaring nothing beyond BaseView.
 */
package com.soltetec.plutostars.module.main;

import com.nortevio.mvp.framework.view.BaseView;

public interface MainView extends BaseView {
}
