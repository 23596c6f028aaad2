/*
 * Plan is an immutable record of fifteen nullable strings that implements Parcelable, so it can be
 * written to and rebuilt from an Android Parcel. writeToParcel writes the fields one after
 * another, the secondary constructor reads them back in the same order, and the CREATOR companion
 * calls that constructor when the framework unparcels a Plan.
 */
package com.dordator.cds.cds_mobile_new.model

import android.os.Parcel
import android.os.Parcelable

data class Plan(val id: String?, val companyId: String?, val companyName: String?,
                val address: String?, val planDate: String?, val planTime: String?,
                val visitDate: String?, val visitTime: String?, val cvid: String?,
                val status: String?, val statusText: String?, val visitPurpose: String?,
                val planBy: String?, val lat: String?, val lng: String?) :
        Parcelable {
    /**
     * The reads must stay in the same order as the writes in writeToParcel; since every field is a
     * String, a mismatch would silently shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {

    }

    /**
     * Adding, removing or reordering a write here needs the same change to the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(companyId)
        parcel.writeString(companyName)
        parcel.writeString(address)
        parcel.writeString(planDate)
        parcel.writeString(planTime)
        parcel.writeString(visitDate)
        parcel.writeString(visitTime)
        parcel.writeString(cvid)
        parcel.writeString(status)
        parcel.writeString(statusText)
        parcel.writeString(visitPurpose)
        parcel.writeString(planBy)
        parcel.writeString(lat)
        parcel.writeString(lng)
    }

    /**
     * Returning 0 declares that no special objects such as file descriptors are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Creator through a static field named CREATOR, which is why the
     * companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel): Plan {
            return Plan(parcel)
        }

        /**
         * The returned array holds size nulls until the framework fills it.
         */
        override fun newArray(size: Int): Array<Plan?> {
            return arrayOfNulls(size)
        }
    }

}
