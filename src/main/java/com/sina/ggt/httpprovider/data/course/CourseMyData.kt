/*
 * Groups four course lists (news, package, pro, live) into one Parcelable. writeToParcel emits
 * each list as an Int count followed by its elements, in that fixed order. createFromParcel reads
 * the four blocks back in the same order, so the two methods must change together.
 */
package com.sina.ggt.httpprovider.data.course

import android.os.Parcel
import android.os.Parcelable

data class CourseMyData(
    val news: List<CourseNewsBean>,
    val `package`: List<CoursePackageBean>,
    val pro: List<CourseProBean>,
    val live: List<CourseLiveBean>
) : Parcelable {

    /**
     * Each element is written through its own writeToParcel rather than writeParcelable, so no
     * class name is stored. The reader must therefore already know the element type of each block.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(news.size)
            news.forEach {
                it.writeToParcel(this, 0)
            }
            writeInt(`package`.size)
            `package`.forEach {
                it.writeToParcel(this, 0)
            }
            writeInt(pro.size)
            pro.forEach {
                it.writeToParcel(this, 0)
            }
            writeInt(live.size)
            live.forEach {
                it.writeToParcel(this, 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseMyData> {
        /**
         * Each size downTo 1 loop runs exactly size times, for example 3, 2, 1 for a count of 3.
         * It runs zero times for a count of 0 or below, which yields an empty list.
         */
        override fun createFromParcel(parcel: Parcel): CourseMyData {
            val news = arrayListOf<CourseNewsBean>().apply {
                val size = parcel.readInt()
                for (i in size downTo 1) {
                    add(parcel.readParcelized<CourseNewsBean>())
                }
            }
            val packageEntities = arrayListOf<CoursePackageBean>().apply {
                val size = parcel.readInt()
                for (i in size downTo 1) {
                    add(parcel.readParcelized<CoursePackageBean>())
                }
            }
            val pro = arrayListOf<CourseProBean>().apply {
                val size = parcel.readInt()
                for (i in size downTo 1) {
                    add(parcel.readParcelized<CourseProBean>())
                }
            }
            // Live entries are rebuilt by calling CourseLiveBean.createFromParcel directly, which
            // matches the bare writeToParcel call used when they were written.
            val live = arrayListOf<CourseLiveBean>().apply {
                val size = parcel.readInt()
                for (i in size downTo 1) {
                    add(CourseLiveBean.createFromParcel(parcel))
                }
            }
            // The lists are passed in constructor order, with packageEntities filling the
            // backtick-quoted package parameter.
            return CourseMyData(news, packageEntities, pro, live)
        }

        override fun newArray(size: Int): Array<CourseMyData?> = arrayOfNulls(size)
    }
}
