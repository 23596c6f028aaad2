/*
 * Report is a mutable holder whose properties all start with defaults, so an instance can be
 * created empty and then filled field by field. Most properties are nullable strings left null
 * until set, including values that look like numbers, coordinates or JSON. Only id, createdDate
 * and images are non-null. Being open, the class can be subclassed.
 */
package com.dordator.cds.cds_mobile_new.model

import java.util.ArrayList
import java.util.Date

open class Report {
    /**
     * id starts at 0 rather than null, unlike the other Int properties below, where null marks a
     * value that was never set.
     */
    var id = 0
    var reportId: String? = null
    var tId: Int? = null
    var cVID: Int? = null
    var followUp: String? = null
    var recomment: String? = null
    var purpose: String? = null
    var reportType: String? = null
    var encode64Array: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var distance: String? = null
    var competitorSituation: String? = null
    var marketSituation: String? = null
    var productCurrency: String? = null
    var sellingPrice: String? = null
    var purchasePrice: String? = null
    var aAConsumption: String? = null
    var otherConsumption: String? = null
    /**
     * Both values are held as plain strings, so any JSON parsing happens outside this class.
     */
    var myJSONArrayAA: String? = null
    var myJSONArrayCOM: String? = null
    var purposeOther: String? = null
    var shortestDistance: String? = null
    var shortestKm: String? = null
    var companyName: String? = null
    var stationery: String? = null
    var channelName: String? = null
    var stationeryStore: String? = null
    var sharing: String? = null
    var mySetProduct: String? = null
    var dAOSString: String? = null
    var transType: String? = null
    var transKmStart: String? = null
    var transKmEnd: String? = null
    var transCost: String? = null
    var transCostCurrency: String? = null
    var transCarNo: String? = null
    var transDeparture: String? = null
    var transDestination: String? = null
    var transSpecific: String? = null
    var depStatus: String? = null
    var desStatus: String? = null
    var depLat: String? = null
    var depLon: String? = null
    var desLat: String? = null
    var desLon: String? = null
    var appDistance: String? = null
    var appDistanceReason: String? = null
    var appDistanceOption: String? = null
    var appCost: String? = null
    var appCostOption: String? = null
    var appComment: String? = null
    var depImage: String? = null
    var desImage: String? = null
    var depTakenDate: String? = null
    var desTakenDate: String? = null
    var stationeryPhotoPath: String? = null
    var stationeryPhoto: String? = null
    var exifArray: String? = null
    var reportGroup: Int? = null
    var createdBy: Int? = null
    var companyId: Int? = null
    /**
     * uploadedDate stays null until something assigns it.
     */
    var uploadedDate: Date? = null
    /**
     * Each instance gets the time of its own construction unless the value is overwritten.
     */
    var createdDate: Date = Date()
    /**
     * Each instance starts with its own empty list; the property is typed as a read-only List, so
     * changing the images means assigning a new list.
     */
    var images: List<ReportImage> = ArrayList()
}
