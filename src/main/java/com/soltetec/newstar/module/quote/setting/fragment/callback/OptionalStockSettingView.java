/*
 * Empty interface extending BaseView, giving this screen's view its own type without adding any
 * methods.
 */
package com.soltetec.newstar.module.quote.setting.fragment.callback;

import com.nortevio.mvp.framework.view.BaseView;

public interface OptionalStockSettingView extends BaseView {

}
