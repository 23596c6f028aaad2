package com.dordator.cds.cds_mobile_new.adapter

import com.dordator.cds.cds_mobile_new.model.CheckIn
import com.dordator.cds.cds_mobile_new.model.Report
import com.dordator.cds.cds_mobile_new.model.ReportPlan
import java.util.Date

/**
 * One row of the device list: a report, a check-in or a report plan, whichever is given.
 */
class RecentUI(val report: Report? = null, checkIn: CheckIn? = null, val reportPlan: ReportPlan? = null) {

    val checkin: CheckIn? = checkIn

    /**
     * When the row was saved, which orders the list.
     */
    val date: Date?
        get() = report?.createdDate ?: checkin?.createdAt ?: reportPlan?.createdAt
}
