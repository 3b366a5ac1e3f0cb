/*
 * Stock quote item with market, id, name, last price, two value figures, a signed percent change
 * as text and a list of TagsBean, passed between Android components as a Parcelable. Fields are
 * private behind getters and setters. getStock turns market and stock_id into a Stock, and
 * getUpDown turns the percent text into a number. The parcel order is stock_id, stock_name,
 * market, last_price, up_down_val, cir_val, flow_val, tags, which is not the declaration order,
 * and the Parcel constructor and writeToParcel must keep that same order.
 */
package com.sina.ggt.httpprovider.data;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.data.Stock;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class ElementStock implements Parcelable {
    /**
     * The Parcel CREATOR is an instance of the nested CREATOR class, made through its marker
     * constructor with null because its no-arg constructor is private.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    @Nullable
    private String market;
    @Nullable
    private String stock_id;
    @Nullable
    private String stock_name;
    private double last_price;
    private double flow_val;
    private double cir_val;
    @Nullable
    private String up_down_val;
    @Nullable
    private List<TagsBean> tags;

    public ElementStock() {
    }

    /**
     * Runs this() first, then throws at once on a null parcel before any read.
     */
    public ElementStock(@NotNull Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.stock_id = parcel.readString();
        this.stock_name = parcel.readString();
        this.market = parcel.readString();
        this.last_price = parcel.readDouble();
        this.up_down_val = parcel.readString();
        this.cir_val = parcel.readDouble();
        this.flow_val = parcel.readDouble();
        this.tags = parcel.createTypedArrayList(TagsBean.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public final double getCir_val() {
        return this.cir_val;
    }

    public final double getFlow_val() {
        return this.flow_val;
    }

    public final double getLast_price() {
        return this.last_price;
    }

    @Nullable
    public final String getMarket() {
        return this.market;
    }

    @NotNull
    public final Stock getStock() {
        // Builds a new Stock on each call, copying market and using stock_id as symbol; no other
        // Stock field is set here.
        Stock stock = new Stock();
        stock.market = this.market;
        stock.symbol = this.stock_id;
        return stock;
    }

    @Nullable
    public final String getStock_id() {
        return this.stock_id;
    }

    @Nullable
    public final String getStock_name() {
        return this.stock_name;
    }

    @Nullable
    public final List<TagsBean> getTags() {
        return this.tags;
    }

    /**
     * Removes every % and every + and then parses the rest, so "+1.25%" gives 1.25 and "-0.80%"
     * gives -0.8. A null up_down_val throws a NullPointerException through Intrinsics.throwNpe,
     * and text that is still not a number throws NumberFormatException.
     */
    public final double getUpDown() {
        String upDown = this.up_down_val;
        if (upDown != null) {
            upDown = StringsKt.replace(upDown, "%", "", false);
        } else {
            upDown = null;
        }
        if (upDown != null) {
            return Double.parseDouble(StringsKt.replace(upDown, "+", "", false));
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Nullable
    public final String getUp_down_val() {
        return this.up_down_val;
    }

    public final void setCir_val(double cirVal) {
        this.cir_val = cirVal;
    }

    public final void setFlow_val(double flowVal) {
        this.flow_val = flowVal;
    }

    public final void setLast_price(double lastPrice) {
        this.last_price = lastPrice;
    }

    public final void setMarket(@Nullable String market) {
        this.market = market;
    }

    public final void setStock_id(@Nullable String stockId) {
        this.stock_id = stockId;
    }

    public final void setStock_name(@Nullable String stockName) {
        this.stock_name = stockName;
    }

    public final void setTags(@Nullable List<TagsBean> tags) {
        this.tags = tags;
    }

    public final void setUp_down_val(@Nullable String upDownVal) {
        this.up_down_val = upDownVal;
    }

    /**
     * Throws on a null parcel, then writes in the order the Parcel constructor reads; tags go
     * through writeTypedList, so a null list reads back as null.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.stock_id);
        parcel.writeString(this.stock_name);
        parcel.writeString(this.market);
        parcel.writeDouble(this.last_price);
        parcel.writeString(this.up_down_val);
        parcel.writeDouble(this.cir_val);
        parcel.writeDouble(this.flow_val);
        parcel.writeTypedList(this.tags);
    }

    @Metadata
    public static final class CREATOR implements Creator<ElementStock> {
        private CREATOR() {
        }

        /**
         * The marker argument is unused; this constructor is how the outer static CREATOR field
         * makes its instance.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public ElementStock createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new ElementStock(parcel);
        }

        @NotNull
        public ElementStock[] newArray(int size) {
            return new ElementStock[size];
        }
    }
}
