package com.sina.ggt.httpprovider.data;

/**
 * 云板块: one plate of the stock cloud.
 */
public class StockCloudPlateRankModel extends BaseStockCloudPlateRankModel {
    public int PlateEi;
    public String PlateName;

    @Override
    public String getLabel() {
        return PlateName;
    }
}
