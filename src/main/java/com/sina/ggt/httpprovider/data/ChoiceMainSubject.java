/*
 * Data for a featured-subject block: a type code and two lists of SelectStock, each stock holding
 * market, exchange, code, name and introduction. Both the outer class and SelectStock are
 * Parcelable but carry different amounts: SelectStock writes and reads all five strings, while the
 * outer class writes only type.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 精选主题内容
 */
public class ChoiceMainSubject implements Parcelable {


    public int type;
    /**
     * stock and stocks are separate public lists; the public constructor sets only stocks and
     * leaves stock null.
     */
    public List<SelectStock> stock;
    public List<SelectStock> stocks;

    public ChoiceMainSubject(int type, List<SelectStock> stocks) {
        this.type = type;
        this.stocks = stocks;
    }

    /**
     * Reads the single int that writeToParcel writes, so stock and stocks are null on the rebuilt
     * object.
     */
    protected ChoiceMainSubject(Parcel in) {
        type = in.readInt();
    }

    public static final Creator<ChoiceMainSubject> CREATOR = new Creator<ChoiceMainSubject>() {
        @Override
        public ChoiceMainSubject createFromParcel(Parcel in) {
            return new ChoiceMainSubject(in);
        }

        @Override
        public ChoiceMainSubject[] newArray(int size) {
            return new ChoiceMainSubject[size];
        }
    };

    public static class SelectStock implements Parcelable {
        public String market;//市场
        public String exchange;//交易所id
        public String code;//股票代码
        public String name;//名称
        public String introduction;//导语

        /**
         * Reads exchange before market, the same order writeToParcel uses rather than the field
         * declaration order; keep both methods in that order when adding fields.
         */
        protected SelectStock(Parcel in) {
            exchange = in.readString();
            market = in.readString();
            code = in.readString();
            name = in.readString();
            introduction = in.readString();
        }

        /**
         * Leaves all five strings null until they are assigned.
         */
        public SelectStock() {

        }

        public static final Creator<SelectStock> CREATOR = new Creator<SelectStock>() {
            @Override
            public SelectStock createFromParcel(Parcel in) {
                return new SelectStock(in);
            }

            @Override
            public SelectStock[] newArray(int size) {
                return new SelectStock[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(exchange);
            dest.writeString(market);
            dest.writeString(code);
            dest.writeString(name);
            dest.writeString(introduction);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }
}
