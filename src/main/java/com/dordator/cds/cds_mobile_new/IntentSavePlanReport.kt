/*
 * Runs on IntentService's worker thread to send a stored ReportPlan to the SOAP web service. It
 * loads the report by id from CdsDatabase through ServiceLocator and fetches the server's time
 * with GetDateTime. It then calls one of two end-of-visit methods, chosen by country, and stamps
 * the visit with that time. The report is marked sended and saved only if that call throws
 * nothing.
 */
package com.dordator.cds.cds_mobile_new

import android.app.IntentService
import android.content.Intent
import android.util.Log
import com.dordator.cds.cds_mobile_new.model.ReportPlan
import com.dordator.cds.cds_mobile_new.repository.CdsDatabase
import com.dordator.cds.cds_mobile_new.services.ServiceLocator
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

class IntentSavePlanReport() : IntentService("IntentSavePlanReport") {

    companion object {
        /**
         * These are the keys callers put on the intent: the report id as a Long and the country as
         * a String.
         */
        const val EXTRA_REPORT_PLAN_ID = "report-id"
        const val EXTRA_REPORT_COUNTRY = "report-country"
        private val TAG : String = "IntentSavePlanReport"
        private val URL = "https://api.example/webservices/CDS_Mobile.asmx"
        private val NAMESPACE_Checkin = "CDS_Service"
        private val METHOD_NAME_Checkin = "endZoomV3"
        private val SOAP_ACTION_Checkin = "CDS_Service/endZoomV3"
        private val METHOD_NAME_END_ZOOM_OS = "endZoom_OS_2"
        private val SOAP_ACTION_END_ZOON_OS = "CDS_Service/endZoom_OS_2"
        private val NAMESPACE_Time = "CDS_Service"
        private val METHOD_NAME_Time = "GetDateTime"
        private val SOAP_ACTION_Time = "CDS_Service/GetDateTime"
    }

    override fun onHandleIntent(intent: Intent?) {
        // getLongExtra yields 0 for a missing extra, so reportPlanId is null only when the intent
        // itself is null.
        val reportPlanId = intent?.getLongExtra(EXTRA_REPORT_PLAN_ID, 0)
        if (reportPlanId != null) {
            val report = ServiceLocator
                    .getInstance()
                    .getService(CdsDatabase::class.java)
                    .reportPlanRepository
                    .findById(reportPlanId)!!
            val countryId = intent.getStringExtra(EXTRA_REPORT_COUNTRY)
            // A missing or empty country falls back to "156", which selects endZoomV3 in
            // sendPlanService.
            sendPlanService(report, if (countryId.isNullOrEmpty()) "156" else countryId)
        }
    }

    /**
     * Returns the server's date-time text from GetDateTime, or null when any exception occurs; the
     * exception is logged.
     */
    private fun getServerTime(): String? {
        val soap = SoapObject(NAMESPACE_Time, METHOD_NAME_Time)
        try {
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            envelope.dotNet = true
            envelope.setOutputSoapObject(soap)
            val httpTransport = HttpTransportSE(URL)
            httpTransport.call(SOAP_ACTION_Time, envelope)
            val response = envelope.response as SoapPrimitive
            return response.toString()
        } catch (e: Exception) {
            Log.e("WebServiceError", e.toString())
        }
        return null
    }

    private fun sendPlanService(report: ReportPlan, country: String) {
        // The visit time comes from the server rather than the device clock. Without it nothing is
        // sent and the stored report is left unchanged.
        val serverTime = getServerTime()
        if (serverTime == null) {
            Log.e(TAG, "Cannot get server time")
            return
        }

        // Only the exact string "156" selects METHOD_NAME_Checkin; any other value selects
        // METHOD_NAME_END_ZOOM_OS.
        val soap = if (country == "156") {
            SoapObject(NAMESPACE_Checkin, METHOD_NAME_Checkin)
        } else {
            SoapObject(NAMESPACE_Checkin, METHOD_NAME_END_ZOOM_OS)
        }
        try {
            //add parameters to SoapObject
            soap.addProperty("UserID", report.userID)
            soap.addProperty("StaffID", report.staffID)
            soap.addProperty("VPID", report.vpid)
            soap.addProperty("CompanyID", report.companyID)
            soap.addProperty("Lat", report.latEnd)
            soap.addProperty("Long", report.longEnd)
            soap.addProperty("ZoomID", report.zoomID)
            // A null withOutCR is sent as an empty string rather than omitted.
            soap.addProperty("WithOutCR", report.withOutCR ?: "")
            soap.addProperty("LocalVisit", serverTime)

            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
            envelope.dotNet = true
            envelope.setOutputSoapObject(soap)
            val httpTransport = HttpTransportSE(URL)
            // The SOAP action must match the method chosen above, so both branches test the same
            // country value.
            if (country == "156") {
                httpTransport.call(SOAP_ACTION_Checkin, envelope)
            } else {
                httpTransport.call(SOAP_ACTION_END_ZOON_OS, envelope)
            }
            val response = envelope.response
            // The response is only logged; its content does not decide whether the report counts
            // as sent.
            Log.d(TAG, response.toString())
            // This line is reached only when the call did not throw; on any exception the row
            // keeps its previous sended value.
            report.sended = true
            ServiceLocator
                    .getInstance()
                    .getService(CdsDatabase::class.java)
                    .reportPlanRepository.update(report)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }
}
