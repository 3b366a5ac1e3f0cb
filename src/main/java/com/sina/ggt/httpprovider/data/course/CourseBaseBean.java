/*
 * Makes a course bean with no fields Parcelable. Writing puts a single int 1 into the Parcel. The
 * nested Creator reads that int back and returns a new instance when it is non-zero, or null when
 * it is zero.
 */
package com.sina.ggt.httpprovider.data.course;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

@Metadata
public class CourseBaseBean implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CourseBaseBean.Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // This marker is all that is written, and it is the value createFromParcel reads back.
        parcel.writeInt(1);
    }

    @Metadata
    public static final class Creator implements Parcelable.Creator {
        @Override
        @NotNull
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Reading 0 gives null despite the NotNull annotation; any non-zero value gives an
            // empty instance.
            return in.readInt() != 0 ? new CourseBaseBean() : null;
        }

        @Override
        @NotNull
        public final Object[] newArray(int size) {
            return new CourseBaseBean[size];
        }
    }


}
