/*
 * Room DAO for ReportPlan rows: lookup by id, full listing, a created-time range query, insert and
 * update.
 */
package com.dordator.cds.cds_mobile_new.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.dordator.cds.cds_mobile_new.model.ReportPlan

@Dao
interface ReportPlanRepository {

    @Query("select * from ReportPlan where id = :id limit 1")
    fun findById(id: Long): ReportPlan?

    @Query("select * from ReportPlan")
    fun getAll(): List<ReportPlan>

    /**
     * createdAt is stored as epoch milliseconds via DateConverters, so the bounds are
     * milliseconds, inclusive; for example 0 to 86399999 covers the first UTC day of 1970.
     */
    @Query("select * from ReportPlan where createdAt between :startDate and :endDate order by id")
    fun findAllInDay(startDate: Long, endDate: Long): List<ReportPlan>

    /**
     * Returns the generated id.
     */
    @Insert
    fun insert(report: ReportPlan): Long

    @Update
    fun update(report: ReportPlan)

}
