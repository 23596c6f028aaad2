/*
 * Holds six nullable strings describing a company, a report and a channel, and is Parcelable so it
 * can be passed between Android components. The parcel constructor must read the fields in the
 * same order that writeToParcel writes them.
 */
package com.dordator.cds.cds_mobile_new

import android.os.Parcel
import android.os.Parcelable

data class Summary (

        val myComID: String? = null,
        val myCompName: String? = null,
        val myReportID: String? = null,
        val myCVID: String? = null,
        val myReportName: String? = null,
        val channelName: String? = null

) : Parcelable {
        /**
         * Reads the fields in declaration order, and a null written by writeString comes back as
         * null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(myComID)
                parcel.writeString(myCompName)
                parcel.writeString(myReportID)
                parcel.writeString(myCVID)
                parcel.writeString(myReportName)
                parcel.writeString(channelName)
        }

        /**
         * Returns zero because no file descriptors are held, so no special content flags apply.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Named CREATOR so the platform finds it as the static field it uses when unparceling.
         */
        companion object CREATOR : Parcelable.Creator<Summary> {
                override fun createFromParcel(parcel: Parcel): Summary {
                        return Summary(parcel)
                }

                override fun newArray(size: Int): Array<Summary?> {
                        return arrayOfNulls(size)
                }
        }
}
