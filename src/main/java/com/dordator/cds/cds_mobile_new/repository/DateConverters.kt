/*
 * Room type converters between Date and epoch milliseconds.
 */
package com.dordator.cds.cds_mobile_new.repository

import androidx.room.TypeConverter
import java.util.Date

class DateConverters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // A null value stays null in both directions.
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
