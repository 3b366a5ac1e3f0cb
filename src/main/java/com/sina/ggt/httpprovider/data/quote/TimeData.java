/*
 * Holds one point of an intraday price series: time, price, per-point and running volume and
 * amount, average price, change and rate. Three constructors fill different subsets and leave the
 * rest at zero, so callers use the setters to complete what their constructor skipped.
 */
package com.sina.ggt.httpprovider.data.quote;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any field
 * change makes previously serialized instances unreadable.
 */
public class TimeData implements Serializable {

    private long tradingDay;      // 交易日
    private long time;            //当前时间
    private double price;         //当前价
    private double volume;        //当前交易量
    private double amount;        //当前交易额
    private double totalVolume;   //总交易量
    private double totalAmount;   //总交易额
    private double avgPrice;      //均价
    private double change;        //涨跌
    private double rate;          //涨幅

    /**
     * Leaves every field at zero until setters fill them.
     */
    public TimeData() {
    }

    /**
     * 缺少当前交易量、当前交易额、均价、涨幅、涨跌
     * @param time
     * @param price
     * @param totalVolume
     * @param totalAmount
     */
    public TimeData(long time, double price, double totalVolume, double totalAmount) {
        // Besides the fields listed above, tradingDay also stays zero here, so getTradingDay
        // returns 0 for objects built this way.
        this.time = time;
        this.price = price;
        this.totalVolume = totalVolume;
        this.totalAmount = totalAmount;
    }

    /**
     * Fills the per-point fields but leaves tradingDay, totalVolume and totalAmount at zero, the
     * reverse of the four-argument constructor's split.
     */
    public TimeData(long time, double price, double volume, double amount, double avgPrice, double change, double rate) {
        this.time = time;
        this.price = price;
        this.volume = volume;
        this.amount = amount;
        this.avgPrice = avgPrice;
        this.change = change;
        this.rate = rate;
    }

    /**
     * 缺少当前交易量、当前交易额、均价、涨幅、涨跌
     *
     * @param time
     * @param tradingDay
     * @param price
     * @param totalVolume
     * @param totalAmount
     */
    public TimeData(long tradingDay, long time, double price, double totalVolume, double totalAmount) {
        // Same as the four-argument constructor but also records the trading day; note that
        // tradingDay comes before time in the parameter order.
        this.tradingDay = tradingDay;
        this.time = time;
        this.price = price;
        this.totalVolume = totalVolume;
        this.totalAmount = totalAmount;
    }

    public double getAmount() {
        return amount;
    }

    public double getAvgPrice() {
        return avgPrice;
    }

    public double getChange() {
        return change;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public long getTime() {
        return time;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalVolume() {
        return totalVolume;
    }

    public long getTradingDay() {
        return tradingDay;
    }

    public double getVolume() {
        return volume;
    }

    /**
     * Setters overwrite one field each with no checks, which is how partially constructed objects
     * get their missing values.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalVolume(double totalVolume) {
        this.totalVolume = totalVolume;
    }

    public void setTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        // tradingDay is left out of this text, so two points on different days with equal other
        // fields print the same.
        return "TimeData{" +
                "time=" + time +
                ", price=" + price +
                ", volume=" + volume +
                ", amount=" + amount +
                ", totalVolume=" + totalVolume +
                ", totalAmount=" + totalAmount +
                ", avgPrice=" + avgPrice +
                ", change=" + change +
                ", rate=" + rate +
                '}';
    }
}
