/*
 * Contract a presenter uses to push results onto a screen: a list of asset stocks with a fund
 * percentage, a course catalog, a list of warehouse stocks, an empty state and toast messages. It
 * extends BaseView.
 */
package com.soltetec.newstar.module.course.investGroup.main.view;

import kotlin.Metadata;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.course.AssetDataStock;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;
import com.sina.ggt.httpprovider.data.course.WareHouseStockInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Metadata
public interface InvestGroupMainView extends BaseView {
    void showAssetStocks(@NotNull List<AssetDataStock> data, double fundPercent);

    void showCatalog(@NotNull CourseIntroduceData.CatalogData data);

    void showEmpty();

    void showToast(@NotNull String message);

    void showWareHouseStocks(@NotNull List<WareHouseStockInfo> stocks);
}
