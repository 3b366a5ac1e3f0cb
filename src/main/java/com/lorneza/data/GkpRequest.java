/*
 * Carries the parameters of one request for a stock code: a begin time, an end time and a sort
 * type, each with a getter and a setter.
 */
package com.lorneza.data;

public class GkpRequest {
    private int sortType;
    private long beginTime;
    private long endTime;
    private String stockCode;

    /**
     * Leaves beginTime, endTime and sortType at their default of zero, so only the code is set.
     */
    public GkpRequest(String stockCode) {
        this.stockCode = stockCode;
    }

    public GkpRequest(String stockCode, long beginTime, long endTime, int sortType) {
        this.stockCode = stockCode;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.sortType = sortType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSortType() {
        return sortType;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}
