/*
 * Mutable, parcelable sort setting for one ranking list. name, enabled, pageSize, defaultPosition
 * and subTitle are fixed. sortKey, sortType and position can change. nextSortType and reset both
 * return position to defaultPosition before touching sortType. writeToParcel and ParcelCreator
 * must keep the same field order for an instance to survive being passed through a Parcel.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.model;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class RankSortConfig implements Parcelable
{
    /**
     * Android uses this creator to rebuild instances written by writeToParcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final boolean enabled;
    @NotNull
    private final String name;
    private final int pageSize;
    /**
     * Current position; resetPosition, reset and nextSortType overwrite it with defaultPosition.
     */
    private int position;
    @NotNull
    private String sortKey;
    @NotNull
    private SortType sortType;
    @NotNull
    private final String subTitle;
    private final int defaultPosition;

    public RankSortConfig()
    {
        // Mask 255 sets all eight default bits. The result is name "", enabled true, sortKey "",
        // SortType.DEFAULT, position 0, pageSize 15, defaultPosition 0 and subTitle "".
        this(null, false, null, null, 0, 0, 0, null, 255, null);
    }

    public RankSortConfig(@NotNull String name, boolean enabled, @NotNull String sortKey, @NotNull SortType sortType, int position, int pageSize, int defaultPosition, @NotNull String subTitle)
    {
        Intrinsics.checkParameterIsNotNull(name,  "name");
        Intrinsics.checkParameterIsNotNull(sortKey,  "sortKey");
        Intrinsics.checkParameterIsNotNull(sortType,  "sortType");
        Intrinsics.checkParameterIsNotNull(subTitle,  "subTitle");
        this.name = name;
        this.enabled = enabled;
        this.sortKey = sortKey;
        this.sortType = sortType;
        this.position = position;
        this.pageSize = pageSize;
        this.defaultPosition=(defaultPosition);
        this.subTitle=(subTitle);
    }

    /**
     * Steps through DEFAULT, DES, ASC and back to DEFAULT. Position is reset first, so every
     * change of direction starts again from defaultPosition.
     */
    public final void nextSortType()
    {
        resetPosition();
        SortType sortType;
        switch (this.sortType)
        {
            case DEFAULT:
                sortType = SortType.DES;
                break;
            case DES:
                sortType = SortType.ASC;
                break;
            case ASC:
                sortType = SortType.DEFAULT;
                break;
            // Unreachable with the three current SortType constants; a new constant added without
            // a case here would throw.
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.sortType = sortType;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setSortType(@NotNull SortType sortType) {
        Intrinsics.checkParameterIsNotNull(sortType,  "<set-?>");
        this.sortType = sortType;
    }

    public final void setSortKey(@NotNull String sortKey) {
        Intrinsics.checkParameterIsNotNull(sortKey,  "<set-?>");
        this.sortKey = sortKey;
    }

    /**
     * Restores both position and sortType. sortKey is left as it is.
     */
    public final void reset()
    {
        resetPosition();
        sortType = (SortType.DEFAULT);
    }

    public final void resetPosition()
    {
        position  = defaultPosition;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public int describeContents()
    {
        return 0;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    @NotNull
    public final String getSortKey() {
        return sortKey;
    }

    @NotNull
    public final SortType getSortType() {
        return sortType;
    }

    public final int getPosition() {
        return position;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final int getDefaultPosition() {
        return defaultPosition;
    }

    @NotNull
    public final String getSubTitle()
    {
        return subTitle;
    }

    /**
     * Writes fields in a fixed order that createFromParcel reads back one for one. enabled goes
     * out as 1 or 0, and sortType goes out as its constant name.
     */
    public void writeToParcel(@NotNull Parcel parcel, int i)
    {
        Intrinsics.checkParameterIsNotNull(parcel,  "parcel");
        parcel.writeString(name);
        int enabledFlag;
        if(enabled)
        {
            enabledFlag = 1;
        }
        else
        {
            enabledFlag = 0;
        }
        parcel.writeInt(enabledFlag);
        parcel.writeString(sortKey);
        parcel.writeString(sortType.name());
        parcel.writeInt(position);
        parcel.writeInt(pageSize);
        parcel.writeInt(defaultPosition);
        parcel.writeString(subTitle);
    }

    // Applies the default values for every argument whose bit is set in mask;
    // the default position falls back to the (possibly defaulted) position.
    public RankSortConfig(String name, boolean enabled, String sortKey, SortType sortType, int position, int pageSize, int defaultPosition, String subTitle, int mask, DefaultConstructorMarker marker) {
        // Example: mask 32 keeps every argument except pageSize, which becomes 15. Mask 16 alone
        // zeroes position but keeps the given defaultPosition.
        this((mask & 1) != 0 ? "" : name,
                (mask & 2) != 0 ? true : enabled,
                (mask & 4) != 0 ? "" : sortKey,
                (mask & 8) != 0 ? SortType.DEFAULT : sortType,
                (mask & 16) != 0 ? 0 : position,
                (mask & 32) != 0 ? 15 : pageSize,
                (mask & 64) != 0 ? ((mask & 16) != 0 ? 0 : position) : defaultPosition,
                (mask & 128) != 0 ? "" : subTitle);
    }

    @Metadata
    public static final class  ParcelCreator implements Parcelable.Creator
    {
        @NotNull
        public final Object createFromParcel(@NotNull Parcel parcel)
        {
            Intrinsics.checkParameterIsNotNull(parcel,  "in");
            // The arguments are evaluated left to right, matching the write order. A nonzero int
            // restores enabled as true. Enum.valueOf throws if the stored name matches no SortType
            // constant.
            return new RankSortConfig(parcel.readString(), parcel.readInt() != 0, parcel.readString(), Enum.valueOf(SortType.class, parcel.readString()), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString());
        }

        @NotNull
        public final Object[] newArray(int i)
        {
            // Returns an array of nulls of the requested length, as Parcelable.Creator expects.
            return new RankSortConfig[i];
        }
    }
}
