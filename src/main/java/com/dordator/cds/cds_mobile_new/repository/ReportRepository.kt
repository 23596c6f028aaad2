/*
 * Room DAO for Report rows: lookup by reportId, full listing, a creation-time range query, insert
 * and update.
 */
package com.dordator.cds.cds_mobile_new.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.dordator.cds.cds_mobile_new.model.Report

@Dao
interface ReportRepository {

    @Query("select * from Report where reportId = :reportId limit 1")
    fun findById(reportId: Int): Report?

    @Query("select * from Report")
    fun getAll(): List<Report>

    /**
     * Both bounds are inclusive, and rows come back sorted by reportId.
     */
    @Query("select * from Report where createTime between :startDate and :endDate order by reportId")
    fun findAllInDay(startDate: Long, endDate: Long): List<Report>

    /**
     * Inserts a single Report and returns its new row id.
     */
    @Insert
    fun insertAll(report: Report): Long

    @Update
    fun update(report: Report)

}
