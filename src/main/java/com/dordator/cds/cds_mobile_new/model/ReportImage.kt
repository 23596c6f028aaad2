package com.dordator.cds.cds_mobile_new.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One photo of a saved Report (Room table ReportImage), with the position and time read from the
 * photo. reportId is the Report row's id.
 */
@Entity
open class ReportImage {
    @PrimaryKey(autoGenerate = true) var id: Int = 0
    var reportId: Int = 0
    var path: String? = null
    var lat: String? = null
    var lng: String? = null
    var takenDate: String? = null
}
