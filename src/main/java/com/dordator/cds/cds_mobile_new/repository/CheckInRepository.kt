/*
 * Room DAO for CheckIn rows: lookup by id, full listing, a time-range query, insert and update.
 */
package com.dordator.cds.cds_mobile_new.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.dordator.cds.cds_mobile_new.model.CheckIn

@Dao
interface CheckInRepository {

    @Query("select * from CheckIn where id = :checkInId limit 1")
    fun findById(checkInId: Int): CheckIn?

    @Query("select * from CheckIn")
    fun getAll(): List<CheckIn>

    /**
     * SQL between includes both bounds, so a row exactly at endDate is returned.
     */
    @Query("select * from CheckIn where checkInTime between :startDate and :endDate order by id")
    fun findAllInDay(startDate: Long, endDate: Long): List<CheckIn>

    /**
     * Returns the SQLite row id of the new row.
     */
    @Insert
    fun insert(checkin: CheckIn) : Long

    /**
     * Matches the row by primary key; no row changes if that key is absent.
     */
    @Update
    fun update(checkIn: CheckIn)

}
