/*
 * Opens the summary detail screen for a tapped recent-report row, reading every value from the
 * row's TextViews rather than from the adapter data.
 */
package com.dordator.cds.cds_mobile_new

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

class RecentInDeviceItemClickListener() : AdapterView.OnItemClickListener {

    private var task: HomeFragment.GetRecentInDevice? = null

    constructor (task: HomeFragment.GetRecentInDevice) : this() {
        this.task = task
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val TypeReport = (view.findViewById<View>(R.id.Type) as TextView).text as String
        // Only rows whose Type text ends with "V" react; all other rows ignore the tap.
        if (TypeReport.endsWith("V")) {
            val CompID = (view.findViewById<View>(R.id.CompID) as TextView).text as String
            val CompName = (view.findViewById<View>(R.id.CompName) as TextView).text as String
            val ReportID = (view.findViewById<View>(R.id.ReportID) as TextView).text as String
            val CVID = (view.findViewById<View>(R.id.CVID) as TextView).text as String
            val sheetID = (view.findViewById<View>(R.id.SheetID) as TextView).text as String
            val Lat = (view.findViewById<View>(R.id.Lat) as TextView).text as String
            // The Summary arguments run CompID, CompName, ReportID, CVID, Lat, then sheetID, with
            // Lat before sheetID.
            val summary = Summary(CompID, CompName, ReportID, CVID, Lat, sheetID)
            // When the task or fragment is null, nothing starts.
            task?.homeFragment?.startActivity(SummaryDetailActivity.create(task?.homeFragment?.activity!!, summary))
        }
    }
}
