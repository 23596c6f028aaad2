/*
 * Fills one row of a recent-activity list from a RecentUI that may carry a report, a check-in or a
 * report plan, using the same views for each kind. When more than one is set, the report wins,
 * then the check-in, then the plan. bindData stores the RecentUI so the row tap listener, set once
 * in init, can read it later. Check-in rows that were not yet uploaded get a reupload button,
 * which asks for confirmation and then starts IntentSaveCheckin with the check-in's data.
 */
package com.dordator.cds.cds_mobile_new.adapter

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dordator.cds.cds_mobile_new.IntentSaveCheckin
import com.dordator.cds.cds_mobile_new.R
import com.dordator.cds.cds_mobile_new.Summary
import com.dordator.cds.cds_mobile_new.SummaryDetailActivity
import com.dordator.cds.cds_mobile_new.model.CheckIn
import com.dordator.cds.cds_mobile_new.model.ReportPlan
import com.dordator.cds.cds_mobile_new.services.EndVideoZoomService
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecentViewHolder(itemView: View, val isUploading: (ReportPlan) -> Boolean) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set on each bindData call and read by the row tap listener. It stays null until the first
     * bind, so a tap before then does nothing.
     */
    private var recentUI: RecentUI? = null
    /**
     * Four-digit year and 24-hour clock, so a 3 pm entry shows as 15:00:00 in the hour field.
     */
    private val df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    init {

        // Hidden once per holder. bindData never shows it, so it stays hidden on every row this
        // holder binds.
        itemView.findViewById<ImageView>(R.id.imgMarker).visibility = View.GONE

        itemView.setOnClickListener {
            // Only rows with a report open the detail screen. Check-in and plan rows ignore taps
            // because their RecentUI has no report.
            recentUI?.report?.also { report ->
                itemView.context.startActivity(SummaryDetailActivity.create(itemView.context, Summary(report.companyId.toString(), report.companyName, report.id.toString(), "0", "plan", "")))
            }
        }
    }

    fun bindData(recentUI: RecentUI) {
        this.recentUI = recentUI
        // Holders are recycled, so the previous row's listener is cleared first. Only the check-in
        // branch sets a new one, so a reused row cannot resend an older check-in.
        itemView.findViewById<TextView>(R.id.reupload).setOnClickListener(null)
        val report = recentUI.report
        val checkin = recentUI.checkin
        val reportPlan = recentUI.reportPlan
        if (report != null) {
            itemView.findViewById<TextView>(R.id.CompanyNameRecent).text = report.companyName
            itemView.findViewById<TextView>(R.id.txtComAddressRecent).text = ""
            itemView.findViewById<ImageView>(R.id.imgAction).setImageResource(R.drawable.complete_56)
            itemView.findViewById<TextView>(R.id.noteTextView).text = ""
            itemView.findViewById<TextView>(R.id.txtReportTime).text = df.format(report.createdDate)
            itemView.findViewById<TextView>(R.id.reupload).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.txtReportTypeName).text = "report"

        } else if (checkin != null) {
            // Only a ctype whose toInt() is 1 gets the check-in title, icon and address text. A
            // null ctype or any other value, such as 2, falls to the back-home texts.
            itemView.findViewById<TextView>(R.id.CompanyNameRecent).text = if (checkin.ctype != null && checkin.ctype!!.toInt() == 1)
                "Check-in"
            else
                "Back Home Report"
            itemView.findViewById<ImageView>(R.id.imgAction).setImageResource(if (checkin.ctype != null && checkin.ctype!!.toInt() == 1)
                R.drawable.checkin_56_circle
            else
                R.drawable.arrival_56)
            itemView.findViewById<TextView>(R.id.txtComAddressRecent).text = if (checkin.ctype != null && checkin.ctype!!.toInt() == 1)
                "Start Location"
            else
                "Back Home point"
            itemView.findViewById<TextView>(R.id.noteTextView).text = checkin.note
            itemView.findViewById<TextView>(R.id.txtReportTime).text = df.format(checkin.createdAt)
            itemView.findViewById<TextView>(R.id.txtReportTypeName).text = "checkin"
            // The button is offered only while uploadDate is still null and a countryId exists,
            // which is one of the extras the resend sends.
            if (checkin.uploadDate == null && checkin.countryId != null) {
                itemView.findViewById<TextView>(R.id.reupload).setOnClickListener(onRecentClick(checkin))
                itemView.findViewById<TextView>(R.id.reupload).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.reupload).setText("ReUpload")
            } else {
                itemView.findViewById<TextView>(R.id.reupload).setVisibility(View.GONE)
            }
        } else if (reportPlan != null) {
            itemView.findViewById<TextView>(R.id.CompanyNameRecent).text = reportPlan.companyName
            itemView.findViewById<TextView>(R.id.txtComAddressRecent).text = ""
            itemView.findViewById<ImageView>(R.id.imgAction).setImageResource(R.drawable.ic_zoom)
            itemView.findViewById<TextView>(R.id.noteTextView).text = ""
            itemView.findViewById<TextView>(R.id.txtReportTime).text = df.format(reportPlan.createdAt)
            itemView.findViewById<TextView>(R.id.reupload).visibility = View.GONE
            // Copying to a local val lets the null check smart-cast it for the endsWith calls.
            val videoLink = reportPlan.videoLink
            if(videoLink!=null){
                // The suffix match is case-sensitive. Any other ending shows the plain plan label.
                if (videoLink.endsWith("mp4")) {
                    itemView.findViewById<TextView>(R.id.txtReportTypeName).text = "plan (Video)"
                } else if (videoLink.endsWith("jpg")) {
                    itemView.findViewById<TextView>(R.id.txtReportTypeName).text = "plan (Camera)"
                } else {
                    itemView.findViewById<TextView>(R.id.txtReportTypeName).text = "plan"
                }
            } else {
                itemView.findViewById<TextView>(R.id.txtReportTypeName).text = "plan"
            }
            itemView.findViewById<TextView>(R.id.reupload).visibility = View.GONE
        }
    }

    private fun onReUploadClick(reportPlan: ReportPlan): View.OnClickListener = View.OnClickListener {
        val context = itemView.context
        val intent = Intent(context, EndVideoZoomService::class.java)
        intent.putExtra("report-id", reportPlan.id)
        context.startService(intent)
    }

    /**
     * Builds a listener that shows a yes/no dialog. "No" only dismisses it. "Yes" sends the
     * check-in's stored fields to IntentSaveCheckin as extras and fills the transport fields with
     * blanks, with "0" for start and end.
     */
    private fun onRecentClick(checkIn: CheckIn): View.OnClickListener = View.OnClickListener {
        AlertDialog.Builder(itemView.context)
                .setTitle("Re-Upload ")
                .setMessage("Are you sure you want to Re Upload?")

                .setPositiveButton(android.R.string.yes) { dialog, which ->
                    val context = itemView.context
                    val intent = Intent(context, IntentSaveCheckin::class.java)
                    intent.putExtra("CHECKIN_ID", checkIn.id)
                    intent.putExtra("C_COUNTRYID", checkIn.countryId)
                    intent.putExtra("C_BGGROUP", checkIn.bggroup)
                    intent.putExtra("C_REPORTTYPE", checkIn.reportType)
                    intent.putExtra("C_REPORTTYPE_OTHER", "")
                    intent.putExtra("C_VISITDATE", checkIn.visitDate)
                    intent.putExtra("C_TRANS_TYPE", "")
                    intent.putExtra("C_TRANS_CARNO", "")
                    intent.putExtra("C_TRANS_SPECIFY", "")
                    intent.putExtra("C_TRANS_COST", "")
                    intent.putExtra("C_TRANS_COSTCURRENCY", "")
                    intent.putExtra("C_TRANS_DEP", checkIn.transDep)
                    intent.putExtra("C_TRANS_DES", checkIn.transDes)
                    intent.putExtra("C_LAT", checkIn.lat)
                    intent.putExtra("C_LONG", checkIn.lng)
                    intent.putExtra("C_TRANS_START", "0")
                    intent.putExtra("C_TRANS_END", "0")
                    intent.putExtra("C_REMARK", "CDS Mobile Checkin")
                    intent.putExtra("C_FilePath", checkIn.filePath)
                    // createBy must be set on any check-in that is resent. A null value throws
                    // NullPointerException here, before the service starts.
                    intent.putExtra("C_USERID", checkIn.createBy!!.toString())
                    intent.putExtra("C_EXIF", checkIn.exif)
                    itemView.context.startService(intent)
                    // The in-memory check-in is marked uploaded as soon as the service is started,
                    // without waiting for it to finish. Binding this same object again therefore
                    // keeps the button hidden.
                    checkIn.uploadDate = Date().toString()
                    // `it` is the tapped reupload view, so the button disappears right away,
                    // without waiting for a rebind.
                    it.visibility = View.GONE
                    Toast.makeText(itemView.context, "Resend Complete", Toast.LENGTH_SHORT).show()
                }

                .setNegativeButton(android.R.string.no) { dialog, which -> dialog.dismiss() }

                .show()
    }
}
