package com.sina.ggt.httpprovider.data;

/**
 * One cell of the stock cloud: its rise rate (0.05 for 5%), turnover and the share of the map it
 * takes.
 */
public abstract class BaseStockCloudPlateRankModel {
    public double Rate;
    public double Tuov;
    public double proportion;

    public abstract String getLabel();

    public double getRate() {
        return Rate;
    }

    public double getTuov() {
        return Tuov;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
