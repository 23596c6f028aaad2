/*
 * Room DAO reading and bulk-inserting ReportImage rows by their reportId.
 */
package com.dordator.cds.cds_mobile_new.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dordator.cds.cds_mobile_new.model.ReportImage

@Dao
interface ReportImageRepository {
    /**
     * Returns an empty list, never null, when no image has this reportId.
     */
    @Query("select * from ReportImage where reportId = :reportId")
    fun findByReportId(reportId: Int): List<ReportImage>

    @Query("select * from ReportImage")
    fun getAll(): List<ReportImage>

    /**
     * Room runs the whole list in one transaction, so a failing row rolls back the others.
     */
    @Insert
    fun insertAll(images: List<ReportImage>)

}
