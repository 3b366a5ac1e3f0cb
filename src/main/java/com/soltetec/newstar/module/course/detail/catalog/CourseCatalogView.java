/*
 * Marker view interface for the catalog fragment, declaring nothing beyond BaseView.
 */
package com.soltetec.newstar.module.course.detail.catalog;

import com.nortevio.mvp.framework.view.BaseView;

public interface CourseCatalogView extends BaseView {

}
