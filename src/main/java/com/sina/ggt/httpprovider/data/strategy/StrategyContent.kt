/*
 * Holds one stock's suggestion details for a strategy and moves them through Android Parcels.
 * writeToParcel writes ten strings and one Stock in declared order, and the Parcel constructor,
 * reached through CREATOR, reads them in exactly that order. StrategyBean reads lists of these
 * through CREATOR.
 */
package com.sina.ggt.httpprovider.data.strategy

import android.os.Parcel
import android.os.Parcelable

import com.lorneza.data.Stock

data class StrategyContent(

        var stockName: String = "",
        var stockCode: String = "",
        var market: String = "SH",
        var stockMarket:String = "",

        //建议指数
        var label:String = "",

        // 仓位
        var storage:String="",

        //建仓
        var preferred:String = "",

        //止盈
        var stop:String = "",

        //止损
        var stopLoss:String="",

        var stock:Stock,

        //盈利率
        var percentage:String = "0%"

) : Parcelable {

    /**
     * Argument order mirrors writeToParcel; reading one field out of place shifts every later
     * value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable<Stock>(StrategyContent::class.java.classLoader)!!,
            parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(stockName)
        dest.writeString(stockCode)
        dest.writeString(market)
        dest.writeString(stockMarket)
        dest.writeString(label)
        dest.writeString(storage)
        dest.writeString(preferred)
        dest.writeString(stop)
        dest.writeString(stopLoss)
        // Records the Stock's class name before its data, which lets readParcelable rebuild it.
        dest.writeParcelable(stock, flags)
        dest.writeString(percentage)
    }

    companion object CREATOR : Parcelable.Creator<StrategyContent> {
        override fun createFromParcel(parcel: Parcel): StrategyContent {
            return StrategyContent(parcel)
        }

        override fun newArray(size: Int): Array<StrategyContent?> {
            return arrayOfNulls(size)
        }
    }
}
