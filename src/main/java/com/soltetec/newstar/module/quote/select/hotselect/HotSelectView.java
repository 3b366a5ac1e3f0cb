/*
 * Presenter-facing contract; loadHotSelectPage starts the page load.
 */
package com.soltetec.newstar.module.quote.select.hotselect;

import com.nortevio.mvp.framework.view.BaseView;

public interface HotSelectView extends BaseView {
    void loadHotSelectPage();
}
