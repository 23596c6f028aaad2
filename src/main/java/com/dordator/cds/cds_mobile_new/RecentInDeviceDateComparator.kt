/*
 * Orders recent-report rows, given as HashMaps, by the report date parsed with HomeFragment's df
 * formatter, earliest first.
 */
package com.dordator.cds.cds_mobile_new

import java.util.Comparator

internal class RecentInDeviceDateComparator<T>() : Comparator<T> {

    var task: HomeFragment.GetRecentInDevice? = null

    constructor(t: HomeFragment.GetRecentInDevice) : this() {
        task = t
    }

    override fun compare(p1: T, p2: T): Int {
        p1 as HashMap<*, *>
        p2 as HashMap<*, *>
        // compareValues ranks null below any Date, so without a task or formatter every pair
        // compares equal.
        return compareValues(task?.homeFragment?.df?.parse(p1[HomeFragment.KEY_ReportDate] as String),
                task?.homeFragment?.df?.parse(p2[HomeFragment.KEY_ReportDate] as String))
    }
}
