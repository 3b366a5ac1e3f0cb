/*
 * Screen contract for sector detail; the presenter calls showSectorDetail with each polled result.
 */
package com.soltetec.newstar.module.setctor;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.SectorDetail;

import org.jetbrains.annotations.NotNull;

/**
 * @Description 板块详情
 */

public interface SectorDetailView extends BaseView {
    void showSectorDetail( @NotNull SectorDetail sectorDetail);
}
