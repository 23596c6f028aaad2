/*
 * Reformats colon-separated photo timestamps into dash-separated ones; input not matching
 * photoFormat makes parse throw ParseException.
 */
package com.dordator.cds.cds_mobile_new.utils

import java.text.SimpleDateFormat

class DateUtils {
    private val photoFormat = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun parse(photoDate: String): String {
        val date = photoFormat.parse(photoDate)
        return dateFormat.format(date)
    }
}
