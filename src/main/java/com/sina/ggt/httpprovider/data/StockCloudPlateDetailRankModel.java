package com.sina.ggt.httpprovider.data;

/**
 * One stock of a stock-cloud plate.
 */
public class StockCloudPlateDetailRankModel extends BaseStockCloudPlateRankModel {
    public String SecurityCode;
    public String SecurityName;

    @Override
    public String getLabel() {
        return SecurityName;
    }
}
