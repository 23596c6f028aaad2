/*
 * Builds the server's recent-report list for HomeFragment from a SOAP response holding a JSON
 * array. Each array element becomes a HashMap keyed by HomeFragment's KEY_ constants and is shown
 * through ListRecentAdapter, with a total count label. A null response, or any exception while
 * parsing or binding, resets the label to zero and clears the list adapter.
 */
package com.dordator.cds.cds_mobile_new

import android.util.Log
import com.dordator.cds.cds_mobile_new.adapter.ListRecentAdapter
import org.json.JSONArray
import org.ksoap2.serialization.SoapPrimitive

class RecentInServerRunnable() : Runnable {

    private var server: HomeFragment.GetRecentInServer? = null
    private var response: SoapPrimitive? = null

    constructor (s: HomeFragment.GetRecentInServer, r: SoapPrimitive?) : this() {
        server = s
        response = r
    }

    override fun run() {
        if (response != null) {
            var jArr: JSONArray
            try {
                // Parsing the whole array up front means that one bad element, or a missing key in
                // getString, sends the whole list to the catch below.
                jArr = JSONArray(response.toString())
                val listUnSendItem = java.util.ArrayList<HashMap<String, Any?>>()

                for (i in 0 until jArr.length()) {
                    val item = jArr.getJSONObject(i)
                    val jobj = HashMap<String, Any?>()

                    var UnitID = item?.getString("UnitID")
                    var UnitType = item?.getString("UnitType")
                    var ReportName = item?.getString("ReportName")
                    val VisitTime = item?.getString("VisitTime")
                    val reportIndex: String
                    // For example, {"UnitID":"7","UnitType":"H",...} becomes a row with Type "E",
                    // name "Back Home Report" and index "m_arrival_56". A "C" row keeps its own
                    // name and type and gets "checkin_56". Any other type gets an empty index.
                    if (UnitType == "H") {
                        //Home...
                        reportIndex = "m_arrival_56"
                        ReportName = "Back Home Report"
                        UnitType = "E"
                    } else if (UnitType == "C") {
                        //Company...
                        reportIndex = "checkin_56"
                    } else {
                        reportIndex = ""
                    }
                    // UnitID fills both the report id and the company id, and ReportName fills
                    // both name keys.
                    jobj[HomeFragment.KEY_Report_ID] = UnitID ?: ""
                    jobj[HomeFragment.KEY_COMPANYID] = UnitID ?: ""
                    jobj[HomeFragment.KEY_COMPANYNAME] = ReportName ?: ""
                    jobj[HomeFragment.KEY_ReportName] = ReportName ?: ""
                    // VisitTime fills both the date and the time keys.
                    jobj[HomeFragment.KEY_ReportDate] = VisitTime ?: ""
                    jobj[HomeFragment.KEY_ReportTime] = VisitTime ?: ""
                    // The server rows carry no coordinates or CVID, so these keys are set to empty
                    // strings.
                    jobj[HomeFragment.KEY_LAT] = ""
                    jobj[HomeFragment.KEY_LON] = ""
                    jobj[HomeFragment.KEY_INDEX] = reportIndex
                    jobj[HomeFragment.KEY_CVID] = ""
                    jobj[HomeFragment.KEY_Type] = UnitType ?: ""
                    listUnSendItem.add(jobj)
                }
                // The total is the array length, so an array of three items shows "Total : 3
                // Report(s) in Server".
                server?.homeFragment?.txtTotalReportServer!!.text = "Total : ${(jArr.length()).toString()} Report(s) in Server"
                // The true flag is passed only for this server list.
                val listAdapter = ListRecentAdapter(server?.homeFragment?.activity, listUnSendItem, true)
                server?.homeFragment?.myListServer!!.adapter = listAdapter
            } catch (e: Exception) {
                Log.e("PaseJSON", e.toString())
                server?.homeFragment?.txtTotalReportServer?.text = "Total : 0 Report(s) in Server"
                server?.homeFragment?.myListServer?.adapter = null
            }

        } else {
            server?.homeFragment?.txtTotalReportServer!!.text = "Total : 0 Report(s) in Server"
            server?.homeFragment?.myListServer!!.adapter = null
        }
    }
}
