package com.nortevio.ngt.quotation.data;

import android.os.Parcel;

/**
 * The quote of a single stock (topic: its market code); an index's quote comes as Quotation.
 */
public class LongQuotation extends Quotation {

    public LongQuotation() {
    }

    protected LongQuotation(Parcel in) {
        super(in);
    }

    public static final Creator<LongQuotation> CREATOR = new Creator<LongQuotation>() {
        @Override
        public LongQuotation createFromParcel(Parcel in) {
            return new LongQuotation(in);
        }

        @Override
        public LongQuotation[] newArray(int size) {
            return new LongQuotation[size];
        }
    };
}
