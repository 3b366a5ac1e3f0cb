/*
 * Carries a publisher's profile and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: five
 * strings, then the attribute, then the string list. If one side is reordered, every later read
 * takes the wrong value. CREATOR is what Android calls to rebuild single instances and arrays.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A publisher (author, teacher): its page header and the kinds of content it publishes; handed to
 * its feed fragments as a Parcelable.
 */
public class PublisherData implements Parcelable {
    private String id;
    private String name;
    private String logo;
    private String introduction;
    private String businessType;
    private PublisherAttribute attribute;
    private List<String> functionTypeList;
    /** 1: the publisher's page can be opened (the live room's teacher list checks it). */
    private Integer status;

    public PublisherData() {
    }

    protected PublisherData(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo = in.readString();
        introduction = in.readString();
        businessType = in.readString();
        // Passing PublisherAttribute's class loader lets the nested parcelable be resolved when
        // the parcel is read in another component.
        attribute = in.readParcelable(PublisherAttribute.class.getClassLoader());
        functionTypeList = in.createStringArrayList();
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getLogo() { return logo; }

    public String getIntroduction() { return introduction; }

    public String getBusinessType() { return businessType; }

    public PublisherAttribute getAttribute() { return attribute; }

    public Integer getStatus() { return status; }

    public List<String> getFunctionTypeList() {
        // A null list comes back as a new empty list, so callers can loop without a null check;
        // items added to that empty list are not kept by this object.
        return functionTypeList == null ? new ArrayList<String>() : functionTypeList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(introduction);
        dest.writeString(businessType);
        dest.writeParcelable(attribute, flags);
        dest.writeStringList(functionTypeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublisherData> CREATOR = new Creator<PublisherData>() {
        @Override
        public PublisherData createFromParcel(Parcel in) {
            return new PublisherData(in);
        }

        @Override
        public PublisherData[] newArray(int size) {
            return new PublisherData[size];
        }
    };
}
