/*
 * Room entity stored in the ReportPlan table that can also be handed between Android components as
 * a Parcelable. Room maps each annotated property to a column. The secondary constructor and
 * writeToParcel move the same fields through a Parcel in one fixed order, and the CREATOR
 * companion rebuilds instances from that stream.
 */
package com.dordator.cds.cds_mobile_new.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
open class ReportPlan() : Parcelable {

    @ColumnInfo(name = "createdAt") var createdAt: Date = Date()
    /**
     * Nullable, but writeToParcel writes 1 only for true, so a null here goes out as 0 and comes
     * back as false.
     */
    @ColumnInfo(name = "uploaded") var uploaded: Boolean? = false
    /**
     * Left at 0 so Room treats the object as a new row and assigns the next id on insert; the
     * DAO's insert returns that id.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0
    @ColumnInfo(name = "vpid") var vpid: String? = null
    @ColumnInfo(name = "zoomID") var zoomID: String? = null     // ZoomID
    @ColumnInfo(name = "companyID") var companyID: String? = null  // CompanyID
    @ColumnInfo(name = "companyName") var companyName: String? = null  // CompanyName
    @ColumnInfo(name = "visitDate") var visitDate: String? = null  // VisitDate
    @ColumnInfo(name = "userID") var userID: String? = null  // UserID
    @ColumnInfo(name = "latStart") var latStart: String? = null
    @ColumnInfo(name = "longStart") var longStart: String? = null
    @ColumnInfo(name = "latEnd") var latEnd: String? = null
    @ColumnInfo(name = "longEnd") var longEnd: String? = null
    /**
     * The column default of 0 fills rows written by SQL that omits this column.
     */
    @ColumnInfo(name = "sended", defaultValue = "0") var sended: Boolean = false
    @ColumnInfo(name = "staffID") var staffID: String? = null
    @ColumnInfo(name = "withOutCR") var withOutCR: String? = null
    @ColumnInfo(name = "videoPath") var videoPath: String? = null
    @ColumnInfo(name = "videoLink") var videoLink: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        vpid = parcel.readString()
        zoomID = parcel.readString()
        companyID = parcel.readString()
        companyName = parcel.readString()
        visitDate = parcel.readString()
        userID = parcel.readString()
        latStart = parcel.readString()
        longStart = parcel.readString()
        latEnd = parcel.readString()
        longEnd = parcel.readString()
        // Booleans travel as one byte, and any non-zero byte reads back as true.
        sended = parcel.readByte() != 0.toByte()
        staffID = parcel.readString()
        withOutCR = parcel.readString()
        videoPath = parcel.readString()
        videoLink = parcel.readString()
        uploaded = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(vpid)
        parcel.writeString(zoomID)
        parcel.writeString(companyID)
        parcel.writeString(companyName)
        parcel.writeString(visitDate)
        parcel.writeString(userID)
        parcel.writeString(latStart)
        parcel.writeString(longStart)
        parcel.writeString(latEnd)
        parcel.writeString(longEnd)
        parcel.writeByte(if (sended) 1 else 0)
        parcel.writeString(staffID)
        parcel.writeString(withOutCR)
        parcel.writeString(videoPath)
        parcel.writeString(videoLink)
        parcel.writeByte(if (uploaded == true) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field the Android framework
     * looks up to unparcel ReportPlan.
     */
    companion object CREATOR : Parcelable.Creator<ReportPlan> {
        override fun createFromParcel(parcel: Parcel): ReportPlan {
            return ReportPlan(parcel)
        }

        override fun newArray(size: Int): Array<ReportPlan?> {
            return arrayOfNulls(size)
        }
    }
}
