/*
 * Room database holding the four entity tables, with DateConverters registered so Date properties
 * are stored as Long values.
 */
package com.dordator.cds.cds_mobile_new.repository

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dordator.cds.cds_mobile_new.model.CheckIn
import com.dordator.cds.cds_mobile_new.model.Report
import com.dordator.cds.cds_mobile_new.model.ReportImage
import com.dordator.cds.cds_mobile_new.model.ReportPlan

/**
 * Changing any entity's columns needs a higher version plus a migration, or Room fails when
 * opening an existing database.
 */
@Database(entities = [CheckIn::class, Report::class, ReportImage::class, ReportPlan::class], version = 1)
@TypeConverters(DateConverters::class)
abstract class CdsDatabase : RoomDatabase() {

    /**
     * Room generates each getter, which returns the DAO for one entity table.
     */
    abstract val checkInRepository: CheckInRepository
    abstract val reportPlanRepository: ReportPlanRepository
    abstract val reportRepository: ReportRepository
    abstract val reportImageRepository: ReportImageRepository


}
