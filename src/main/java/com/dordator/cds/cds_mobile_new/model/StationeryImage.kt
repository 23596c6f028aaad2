/*
 * Data class, so equality and copy cover all five fields, coordinates included.
 */
package com.dordator.cds.cds_mobile_new.model

data class StationeryImage(val GroupID: Int, val PicturePath: String, val LAT: String, val LON: String, val TAKENDATE: String)
