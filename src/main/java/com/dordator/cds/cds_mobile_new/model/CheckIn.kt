package com.dordator.cds.cds_mobile_new.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A check-in or back-home point kept on the device (Room table CheckIn) until it is uploaded.
 * ctype 1 is a check-in, 2 a back-home point; uploadDate stays null until it is sent.
 */
@Entity
open class CheckIn {
    /**
     * Zero marks an unsaved row, and Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0
    var type: String? = null
    var reportID: String? = null
    var companyID: Int? = null
    var lat: String? = null
    var lng: String? = null
    var distance: String? = null
    var imagePath: String? = null
    var ctype: Int? = null
    var createBy: Int? = null
    var createdAt: Date = Date()
    var exif: String? = null
    var countryId: String? = null
    var bggroup: String? = null
    var visitDate: String? = null
    var transDep: String? = null
    var transDes: String? = null
    var filePath: String? = null
    var uploadDate: String? = null
    var reportType: String? = null
    var note: String? = null
}
